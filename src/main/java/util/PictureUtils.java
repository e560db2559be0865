package util;

import android.os.SystemClock;

public class PictureUtils {
    public static final long MIN_CLICK_INTERVAL = 800;
    public static long lastClickTime;

    /**
     * True when the previous tap was less than MIN_CLICK_INTERVAL ago.
     */
    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * The name with the current time before it, so that several crops get their own files.
     */
    public static String rename(String name) {
        return System.currentTimeMillis() + "_" + name;
    }
}
