/*
 * Checks the static color helpers of StateColors. Doubling a state color's alpha is capped at
 * full, a null list reads as transparent, and a state set counts as active only with the right mix
 * of states.
 */
package app.colors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateColorsTest {

    @Test
    public void doubledAlphaIsCappedAndNullIsTransparent() {
        ColorStateList colors = new ColorStateList(new int[][]{StateColors.STATE_PRESSED, {}},
                new int[]{0x60FF0000, 0xC800FF00});
        // Pressed matches the first entry, so alpha 0x60 doubles to 0xC0 and the RGB stays as it
        // was.
        assertEquals(0xC0FF0000, StateColors.getDoubledAlphaColor(colors, StateColors.STATE_PRESSED));
        // Selected matches no listed state, so the empty default applies: 0xC8 doubles to 0x190,
        // which is capped at 0xFF.
        assertEquals(0xFF00FF00, StateColors.getDoubledAlphaColor(colors, StateColors.STATE_SELECTED));
        assertEquals(0, StateColors.getDoubledAlphaColor(null, StateColors.STATE_PRESSED));
        assertEquals(0, StateColors.nonNullColorList(null).getDefaultColor());
    }

    @Test
    public void activeStateNeedsEnabledAndOneOfFocusedPressedHovered() {
        assertTrue(StateColors.isActiveState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}));
        assertFalse(StateColors.isActiveState(StateColors.STATE_SELECTED_PRESSED));
        // Enabled with selected is still not active, because selected is none of focused, pressed
        // or hovered.
        assertFalse(StateColors.isActiveState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}));
    }
}
