// Stand-in for SkinsRestorer's net.skinsrestorer.api.exception.DataRequestException (written from the plugin's calls).
package net.skinsrestorer.api.exception;

public class DataRequestException extends Exception {
    public DataRequestException(String message) {
        super(message);
    }
}
