/*
 * Forwards font-loading results to a delegate. A loaded typeface is first applied to the captured
 * TextPaint through the TextAppearance, and a failure is forwarded unchanged.
 * TextAppearance.applyToPaint wraps the caller's callback in this class.
 */
package text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import fontcallback.TypefaceCallback;

public class PaintFontCallback extends TypefaceCallback {
    public final TextAppearance appearance;
    public final TypefaceCallback delegate;
    public final Context context;
    public final TextPaint paint;

    public PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, TypefaceCallback delegate) {
        super(1);
        this.appearance = textAppearance;
        this.context = context;
        this.paint = textPaint;
        this.delegate = delegate;
    }

    @Override
    public void onTypefaceFailed(int i) {
        this.delegate.onTypefaceFailed(i);
    }

    @Override
    public void onTypefaceLoaded(Typeface typeface, boolean z) {
        // The paint is updated before the delegate is told, so the delegate sees the paint already
        // carrying the new typeface.
        this.appearance.applyTypeface(this.context, this.paint, typeface);
        this.delegate.onTypefaceLoaded(typeface, z);
    }
}
