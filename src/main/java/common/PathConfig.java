/*
 * Keeps one shared folder path in a static field; readers get null until it is assigned.
 */
package common;

/**
 * Folders the app sets up at start.
 */
public final class PathConfig {
    /** Absolute path of the voice cache folder; set by HomeComponent. */
    public static String voiceCacheDir;

    private PathConfig() {
    }
}
