package util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The folder that crop results go to.
     */
    public static File getCropDir(Context context) {
        File dir = new File(context.getCacheDir(), "crop");
        dir.mkdirs();
        return dir;
    }
}
