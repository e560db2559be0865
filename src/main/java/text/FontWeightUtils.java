/*
 * On Android 12 and later, applies the system font weight adjustment to a typeface; it returns
 * null when there is no adjustment or on older versions, and callers then keep their typeface.
 */
package text;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.os.Build;

import androidx.core.math.MathUtils;

public class FontWeightUtils {
    public static Typeface applyWeightAdjustment(Configuration c, Typeface result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int adj = c.fontWeightAdjustment;
            if (adj != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED && adj != 0) {
                // The weight is clamped to the platform range: for example, weight 400 with
                // adjustment 300 gives 700, and 800 + 300 is capped at 1000.
                int clampedWeight = MathUtils.clamp(result.getWeight() + c.fontWeightAdjustment, FontStyle.FONT_WEIGHT_MIN, FontStyle.FONT_WEIGHT_MAX);
                return Typeface.create(result, clampedWeight, result.isItalic());
            }
        }
        return null;
    }
}
