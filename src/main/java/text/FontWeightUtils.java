package text;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

import androidx.core.math.MathUtils;

public class FontWeightUtils {
    public static Typeface applyWeightAdjustment(Configuration c, Typeface result) {
        if (Build.VERSION.SDK_INT >= 31) {
            int adj = c.fontWeightAdjustment;
            if (adj != Integer.MAX_VALUE && adj != 0) {
                int clampedWeight = MathUtils.clamp(result.getWeight() + c.fontWeightAdjustment, 1, 1000);
                return Typeface.create(result, clampedWeight, result.isItalic());
            }
        }
        return null;
    }
}
