package collapsing;

import text.PendingTypefaceCallback;

/**
 * Owns the TextHelper that a pending font reaches.
 */
public class TypefaceApplier implements PendingTypefaceCallback.TypefaceOwner {
    public final TextHelper helper;

    public TypefaceApplier(TextHelper helper) {
        this.helper = helper;
    }
}
