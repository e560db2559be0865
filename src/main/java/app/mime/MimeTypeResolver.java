package app.mime;

import android.webkit.MimeTypeMap;

import java.util.Locale;

public class MimeTypeResolver {

    /**
     * The MIME type of the path's extension, or null when the path has none or it is unknown.
     */
    public static String resolve(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
