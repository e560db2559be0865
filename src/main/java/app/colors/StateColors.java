/*
 * Static color helpers for a ColorStateList and for reading a view's drawable state set. The
 * public state-set constants can be passed to getDoubledAlphaColor to look up a pressed or
 * selected color.
 */
package app.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

public class StateColors {
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    public static final int[] STATE_SELECTED_PRESSED = {android.R.attr.state_selected, android.R.attr.state_pressed};

    public static int getDoubledAlphaColor(ColorStateList csl, int[] stateSet) {
        // A null list gives 0, which is transparent black. Otherwise the color for the state set
        // is used, or the default color when no state matches.
        final int color = (csl != null ? csl.getColorForState(stateSet, csl.getDefaultColor()) : 0);
        // The alpha is doubled and capped at 255. For example, an alpha of 64 becomes 128, and 200
        // becomes 400, which is capped to 255. The RGB channels stay the same.
        return ColorUtils.setAlphaComponent(color, Math.min(2 * Color.alpha(color), 255));
    }

    public static ColorStateList nonNullColorList(ColorStateList color) {
        // A null list is replaced by a single-color list holding 0, which is fully transparent.
        return (color != null ? color : ColorStateList.valueOf(0));
    }

    /**
     * Whether the state set is enabled and also focused, pressed or hovered.
     */
    public static boolean isActiveState(int[] stateSet) {
        boolean focused = false;
        boolean active = false;
        // The state has to include state_enabled and at least one of focused, pressed or hovered.
        // A set of {pressed} alone returns false.
        for (final int state : stateSet) {
            if (state == android.R.attr.state_enabled) active = true;
            else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered
            ) focused = true;
        }
        return active && focused;
    }
}
