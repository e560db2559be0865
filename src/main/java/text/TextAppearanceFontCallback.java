/*
 * Carries ResourcesCompat's asynchronous font result into a TextAppearance and a TypefaceCallback.
 * Either outcome marks the appearance resolved. A retrieved font is restyled with textStyle and
 * stored before the delegate receives it, while a failure passes only its reason code on.
 */
package text;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import fontcallback.TypefaceCallback;

public class TextAppearanceFontCallback extends ResourcesCompat.FontCallback {
    public final TextAppearance appearance;
    public final TypefaceCallback delegate;

    public TextAppearanceFontCallback(TextAppearance textAppearance, TypefaceCallback delegate) {
        this.appearance = textAppearance;
        this.delegate = delegate;
    }

    @Override
    public void onFontRetrievalFailed(int i) {
        this.appearance.fontResolved = true;
        this.delegate.onTypefaceFailed(i);
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        this.appearance.typeface = Typeface.create(typeface, this.appearance.textStyle);
        this.appearance.fontResolved = true;
        // false marks this asynchronous delivery, in contrast to the synchronous true that
        // loadFont passes.
        this.delegate.onTypefaceLoaded(this.appearance.typeface, false);
    }
}
