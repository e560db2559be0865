package collapsing;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Draws text with the typeface it was last given.
 */
public class TextHelper {
    public final TextPaint paint;
    public Typeface typeface;

    public TextHelper(TextPaint paint) {
        this.paint = paint;
    }

    /**
     * True when the typeface changed.
     */
    public boolean updateTypeface(Typeface typeface) {
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    /**
     * Applies the typeface to the paint.
     */
    public void recalculate(boolean force) {
        paint.setTypeface(typeface);
    }
}
