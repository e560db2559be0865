/*
 * Resolves colour state lists and drawables from styled attributes. When an attribute holds a
 * non-zero resource id, AppCompatResources is tried first. When it returns null, or the value is
 * not a resource, the plain getter is used. Two helpers compare the configured font scale with
 * fixed thresholds.
 */
package text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public class AttributeResources {

    /**
     * Same lookup as getColorStateList below, but the id is read through the wrapped TypedArray
     * and the fallback uses TintTypedArray's own getter.
     */
    public static ColorStateList getTintColorStateList(Context context, TintTypedArray attributes, int i) {
        if (attributes.getWrappedTypeArray().hasValue(i)) {
            int resourceId = attributes.getWrappedTypeArray().getResourceId(i, 0);
            // An id of 0 means the value is not a resource reference, for example a literal
            // colour, so the array resolves it directly.
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
            // Also reached when AppCompatResources returns null for a valid id.
            return attributes.getColorStateList(i);
        }
        return attributes.getColorStateList(i);
    }

    public static ColorStateList getColorStateList(Context context, TypedArray typedArray, int i) {
        // When the attribute is absent, the TypedArray getter below returns null.
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
            return typedArray.getColorStateList(i);
        }
        return typedArray.getColorStateList(i);
    }

    /**
     * Drawable counterpart of the colour lookup, with the same id-then-fallback order.
     */
    public static Drawable getDrawable(Context context, TypedArray typedArray, int i) {
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(context, resourceId);
                if (drawable != null) {
                    return drawable;
                }
            }
            return typedArray.getDrawable(i);
        }
        return typedArray.getDrawable(i);
    }

    public static boolean isLargeFontScale(Context context) {
        // True at a font scale of 1.3 or more; for example, 1.3 counts as large and 1.15 does not.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        // True at 2.0 or more, so any scale that passes this also passes isLargeFontScale.
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
