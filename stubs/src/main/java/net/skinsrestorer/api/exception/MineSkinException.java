// Stand-in for SkinsRestorer's net.skinsrestorer.api.exception.MineSkinException (written from the plugin's calls).
package net.skinsrestorer.api.exception;

public class MineSkinException extends Exception {
    public MineSkinException(String message) {
        super(message);
    }
}
