package fontcallback;

import android.graphics.Typeface;

/**
 * Told when a font has loaded or failed to.
 */
public abstract class TypefaceCallback {

    /**
     * kind is the int each subclass passes; nothing reads it here.
     */
    public TypefaceCallback(int kind) {
    }

    public abstract void onTypefaceFailed(int reason);

    public abstract void onTypefaceLoaded(Typeface typeface, boolean fontResolvedSynchronously);
}
