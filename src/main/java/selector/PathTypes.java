/*
 * Classifies a path string by its scheme prefix; a null path matches neither check.
 */
package selector;

public class PathTypes {

    public static boolean isHttp(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }
}
