/*
 * Robolectric tests of font handling for collapsing text. The first test builds a TextAppearance
 * from the SerifBold style, applies it to a TextPaint and checks size, colour, letter spacing and
 * a bold serif typeface; loadFont must then report that same typeface synchronously. The second
 * test drives a PendingTypefaceCallback by hand: a loaded typeface reaches the paint, a failure
 * puts the fallback typeface on the paint, and after cancelled is set, loads no longer change the
 * paint.
 */
package text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.norrotor.nyed.R;

import collapsing.TextHelper;
import collapsing.TypefaceApplier;
import fontcallback.TypefaceCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {

    public static class Loaded extends TypefaceCallback {
        public Typeface typeface;
        public Boolean synchronous;

        public Loaded() {
            super(1);
        }

        @Override
        public void onTypefaceFailed(int reason) {
            // Any failure reported to this callback fails the test.
            throw new AssertionError("failed " + reason);
        }

        @Override
        public void onTypefaceLoaded(Typeface typeface, boolean fontResolvedSynchronously) {
            this.typeface = typeface;
            this.synchronous = fontResolvedSynchronously;
        }
    }

    @Test
    public void appliesStyleToPaintAndLoadsNamedFamilyAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        TextAppearance appearance = new TextAppearance(context, R.style.SerifBold);
        TextPaint paint = new TextPaint();
        appearance.applyAllToPaint(context, paint, new Loaded());
        assertEquals(20f, paint.getTextSize(), 0f);
        assertEquals(0xFF112233, paint.getColor());
        assertEquals(0.25f, paint.getLetterSpacing(), 0f);
        assertEquals(Typeface.BOLD, paint.getTypeface().getStyle());
        // Equal to a freshly created bold serif, so the named family was resolved at once rather
        // than left to load later.
        assertEquals(Typeface.create("serif", Typeface.BOLD), paint.getTypeface());

        Loaded loaded = new Loaded();
        appearance.loadFont(context, loaded);
        assertSame(paint.getTypeface(), loaded.typeface);
        // The family is a system one, so the callback reports it as resolved synchronously.
        assertTrue(loaded.synchronous);
    }

    @Test
    public void pendingCallbackHandsTypefaceToOwnerUntilCancelled() {
        TextPaint paint = new TextPaint();
        PendingTypefaceCallback callback = new PendingTypefaceCallback(new TypefaceApplier(new TextHelper(paint)),
                Typeface.SERIF);
        callback.onTypefaceLoaded(Typeface.MONOSPACE, false);
        assertSame(Typeface.MONOSPACE, paint.getTypeface());
        // A failure applies the fallback given to the constructor, here SERIF.
        callback.onTypefaceFailed(1);
        assertSame(Typeface.SERIF, paint.getTypeface());
        callback.cancelled = true;
        // Once cancelled, a late load is ignored and the paint keeps SERIF.
        callback.onTypefaceLoaded(Typeface.MONOSPACE, false);
        assertSame(Typeface.SERIF, paint.getTypeface());
    }
}
