/*
 * Reads a text appearance style once at construction, then resolves a typeface and applies style,
 * size, spacing, colour and shadow to a TextPaint. The typeface comes from the font resource when
 * it is cached or can be loaded; otherwise it comes from the family name or the numeric family.
 * fontResolved marks that resolution is finished, after which typeface is reused. applyToPaint
 * applies a fallback right away and then calls loadFont, whose asynchronous result reaches the
 * paint again through PaintFontCallback.
 */
package text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import attrs.StyleableAttrs;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;
import fontcallback.TypefaceCallback;

public class TextAppearance {
    private static final String TAG = "TextAppearance";
    /**
     * Set once the typeface choice is final, by loadTypeface, by a finished or failed load, or
     * because fontId is 0; after that, loadTypeface returns typeface unchanged.
     */
    public boolean fontResolved = false;
    /**
     * Numeric family: 1 maps to sans serif, 2 to serif, 3 to monospace, and any other value to the
     * default typeface.
     */
    public final int fontFamily;
    public final String fontFamilyName;
    /**
     * Font resource id; 0 means none, and loadFont then treats the fallback as final.
     */
    public final int fontId;
    public final float letterSpacing;
    public final boolean hasLetterSpacing;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public final ColorStateList shadowColor;
    public float textSize;
    public ColorStateList textColor;
    public final int textStyle;
    public Typeface typeface;

    public TextAppearance(Context context, int i) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(i, StyleableAttrs.TEXT_APPEARANCE);
        this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
        this.textColor = AttributeResources.getColorStateList(context, obtainStyledAttributes, 3);
        AttributeResources.getColorStateList(context, obtainStyledAttributes, 4);
        AttributeResources.getColorStateList(context, obtainStyledAttributes, 5);
        this.textStyle = obtainStyledAttributes.getInt(2, 0);
        // The default is 1, so a style without this attribute falls back to sans serif.
        this.fontFamily = obtainStyledAttributes.getInt(1, 1);
        // Index 12 takes priority over 10 when both are present, and the chosen index supplies
        // both the resource id and the family name string.
        int fontAttr = obtainStyledAttributes.hasValue(12) ? 12 : 10;
        this.fontId = obtainStyledAttributes.getResourceId(fontAttr, 0);
        this.fontFamilyName = obtainStyledAttributes.getString(fontAttr);
        obtainStyledAttributes.getBoolean(14, false);
        this.shadowColor = AttributeResources.getColorStateList(context, obtainStyledAttributes, 6);
        this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
        this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
        this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);
        obtainStyledAttributes.recycle();
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(i, StyleableAttrs.TEXT_APPEARANCE_SPACING);
        // Letter spacing is applied to the paint only when the style defines it.
        this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
        this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
        obtainStyledAttributes2.recycle();
    }

    /**
     * Resolves what it can synchronously and reports at once if that settles the font; otherwise
     * it requests the font asynchronously and reports through TextAppearanceFontCallback.
     */
    public void loadFont(Context context, TypefaceCallback fontCallback) {
        if (isFontAvailable(context)) {
            loadTypeface(context);
        } else {
            resolveFallbackTypeface();
        }
        if (this.fontId == 0) {
            this.fontResolved = true;
        }
        // Also true after a cached load, because loadTypeface sets fontResolved; the callback then
        // fires synchronously with true.
        if (this.fontResolved) {
            fontCallback.onTypefaceLoaded(this.typeface, true);
            return;
        }
        try {
            ResourcesCompat.FontCallback callback = new TextAppearanceFontCallback(this, fontCallback);
            // A restricted context gets the security failure through the callback instead of a
            // load attempt.
            if (context.isRestricted()) {
                callback.callbackFailAsync(FontsContractCompat.FontRequestCallback.FAIL_REASON_SECURITY_VIOLATION, null);
            } else {
                ResourcesCompat.getFont(context, this.fontId, new TypedValue(), Typeface.NORMAL, callback);
            }
        } catch (Resources.NotFoundException e) {
            this.fontResolved = true;
            fontCallback.onTypefaceFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND);
        } catch (Exception e2) {
            Log.d(TAG, "Error loading font " + this.fontFamilyName, e2);
            this.fontResolved = true;
            fontCallback.onTypefaceFailed(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_LOAD_ERROR);
        }
    }

    /**
     * True only for a non-zero id whose font is already in the ResourcesCompat cache, in a context
     * that is not restricted; this check never starts a load.
     */
    public final boolean isFontAvailable(Context context) {
        if (this.fontId != 0) {
            if (!context.isRestricted() && ResourcesCompat.getCachedFont(context, this.fontId) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * A cached font is applied at once. Otherwise the fallback is applied now, and loadFont may
     * later apply the real font through PaintFontCallback.
     */
    public void applyToPaint(Context context, TextPaint textPaint, TypefaceCallback fontCallback) {
        if (isFontAvailable(context)) {
            applyTypeface(context, textPaint, loadTypeface(context));
            return;
        }
        resolveFallbackTypeface();
        applyTypeface(context, textPaint, this.typeface);
        loadFont(context, new PaintFontCallback(this, context, textPaint, fontCallback));
    }

    public void applyTypeface(Context context, TextPaint textPaint, Typeface typeface) {
        // null means no weight adjustment applies, and the given typeface is kept.
        Typeface applyWeightAdjustment = FontWeightUtils.applyWeightAdjustment(context.getResources().getConfiguration(), typeface);
        if (applyWeightAdjustment != null) {
            typeface = applyWeightAdjustment;
        }
        textPaint.setTypeface(typeface);
        // style bits the typeface itself cannot provide are faked on the paint
        int i = this.textStyle & ~typeface.getStyle();
        // For example, textStyle 3 (bold and italic) on a plain typeface (style 0) leaves 3,
        // giving fake bold plus a -0.25 skew; on a bold typeface only the skew remains.
        boolean fakeBold = false;
        if ((i & Typeface.BOLD) != 0) {
            fakeBold = true;
        }
        textPaint.setFakeBoldText(fakeBold);
        textPaint.setTextSkewX((i & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }

    /**
     * Keeps any existing typeface. Otherwise it tries the family name, and only if that leaves
     * null does it map the numeric family.
     */
    public final void resolveFallbackTypeface() {
        if (this.typeface == null && this.fontFamilyName != null) {
            this.typeface = Typeface.create(this.fontFamilyName, this.textStyle);
        }
        if (this.typeface != null) {
            return;
        }
        int i = this.fontFamily;
        // For example, fontFamily 2 gives SERIF, 3 gives MONOSPACE, 1 gives SANS_SERIF, and any
        // other value gives DEFAULT, each with textStyle applied.
        Typeface typeface = i != 1 ? i != 2 ? i != 3 ? Typeface.DEFAULT : Typeface.MONOSPACE : Typeface.SERIF : Typeface.SANS_SERIF;
        this.typeface = Typeface.create(typeface, this.textStyle);
    }

    /**
     * Loads the font resource synchronously and applies textStyle; load errors leave the fallback
     * in place, and the result is marked final either way.
     */
    public Typeface loadTypeface(Context context) {
        if (this.fontResolved) {
            return this.typeface;
        }
        if (!context.isRestricted()) {
            try {
                // A null result also clears any earlier typeface, so the fallback below recomputes
                // it.
                this.typeface = ResourcesCompat.getFont(context, this.fontId);
                if (this.typeface != null) {
                    this.typeface = Typeface.create(this.typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            } catch (Exception e2) {
                Log.d(TAG, "Error loading font " + this.fontFamilyName, e2);
            }
        }
        resolveFallbackTypeface();
        this.fontResolved = true;
        return this.typeface;
    }

    /**
     * Colours are resolved against the paint's drawableState, using each list's default colour as
     * fallback. With no text colour the paint is black; with no shadow colour the shadow colour is
     * 0, which is transparent.
     */
    public void applyAllToPaint(Context context, TextPaint textPaint, TypefaceCallback fontCallback) {
        applyToPaint(context, textPaint, fontCallback);
        textPaint.setColor(this.textColor != null ? this.textColor.getColorForState(textPaint.drawableState, this.textColor.getDefaultColor()) : Color.BLACK);
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor != null ? this.shadowColor.getColorForState(textPaint.drawableState, this.shadowColor.getDefaultColor()) : 0);
    }
}
