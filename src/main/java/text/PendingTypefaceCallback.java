/*
 * Pushes a typeface into the owner's TextHelper and recalculates when the helper reports a change.
 * The owner must be a TypefaceApplier, or applyTypeface throws ClassCastException. On failure it
 * falls back to the typeface captured at construction, and once cancelled is set, every later
 * result is ignored.
 */
package text;

import android.graphics.Typeface;

import collapsing.TextHelper;
import collapsing.TypefaceApplier;
import fontcallback.TypefaceCallback;

public final class PendingTypefaceCallback extends TypefaceCallback {
    public boolean cancelled;
    public final TypefaceOwner owner;
    public final Typeface typeface;

    public PendingTypefaceCallback(TypefaceOwner owner, Typeface typeface) {
        super(1);
        this.owner = owner;
        this.typeface = typeface;
    }

    public final void applyTypeface(Typeface typeface) {
        if (this.cancelled) {
            return;
        }
        TextHelper helper = ((TypefaceApplier) this.owner).helper;
        // recalculate(false) runs only when updateTypeface reports a change, which skips a
        // redundant recalculation.
        if (helper.updateTypeface(typeface)) {
            helper.recalculate(false);
        }
    }

    @Override
    public void onTypefaceFailed(int i) {
        applyTypeface(this.typeface);
    }

    @Override
    public void onTypefaceLoaded(Typeface typeface, boolean z) {
        applyTypeface(typeface);
    }

    public interface TypefaceOwner {
    }
}
