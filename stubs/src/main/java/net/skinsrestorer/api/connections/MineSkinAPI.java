// Stand-in for SkinsRestorer's net.skinsrestorer.api.connections.MineSkinAPI (written from the plugin's calls).
package net.skinsrestorer.api.connections;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import net.skinsrestorer.api.connections.model.MineSkinResponse;
import net.skinsrestorer.api.exception.DataRequestException;
import net.skinsrestorer.api.exception.MineSkinException;
import net.skinsrestorer.api.property.SkinProperty;
import net.skinsrestorer.api.property.SkinVariant;

/** No MineSkin here: the texture value is computed from the URL, and the signature is derived from the value. */
public class MineSkinAPI {
    public MineSkinResponse genSkin(String url, SkinVariant variant) throws MineSkinException, DataRequestException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new MineSkinException("Not a URL: " + url);
        }
        // Only the URL's form is checked and the image is never fetched, unlike MineSkin, which
        // downloads it.
        if (uri.getHost() == null || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())))
            throw new MineSkinException("Not a URL: " + url);
        String json = "{\"textures\":{\"SKIN\":{\"url\":\"" + url.replace("\"", "%22") + "\""
                + (variant == SkinVariant.SLIM ? ",\"metadata\":{\"model\":\"slim\"}" : "") + "}}}";
        String value = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        try {
            // The signature is a SHA-256 of the value, not Mojang-signed as MineSkin gives.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
            return new MineSkinResponse(SkinProperty.of(value, Base64.getEncoder().encodeToString(digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new DataRequestException(e.getMessage());
        }
    }
}
