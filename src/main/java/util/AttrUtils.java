/*
 * Each getter wraps one attribute in a single-element array, reads index 0 with a default of false
 * or 0 when the theme lacks it, and recycles the TypedArray before returning.
 */
package util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Values of the context theme's attributes.
 */
public class AttrUtils {

    public static boolean getBoolean(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        boolean value = array.getBoolean(0, false);
        array.recycle();
        return value;
    }

    public static int getColor(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        int color = array.getColor(0, 0);
        array.recycle();
        return color;
    }
}
