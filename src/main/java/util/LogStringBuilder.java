package util;

/**
 * Starts the StringBuilder a log line is built in.
 */
public final class LogStringBuilder {

    /**
     * start and create do the same thing: each returns a new builder holding text.
     */
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
