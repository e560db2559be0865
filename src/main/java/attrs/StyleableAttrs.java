/*
 * Lists attribute IDs for reading styled text-appearance values, where each value is taken by its
 * index in the array.
 */
package attrs;

/**
 * The attributes TextAppearance reads, at the indices it reads them.
 */
public class StyleableAttrs {
    /**
     * The order is the contract: index 0 is textSize and index 3 is textColor, so inserting or
     * moving an entry shifts every later index a reader uses.
     */
    public static final int[] TEXT_APPEARANCE = {
            android.R.attr.textSize,
            android.R.attr.typeface,
            android.R.attr.textStyle,
            android.R.attr.textColor,
            android.R.attr.textColorHint,
            android.R.attr.textColorLink,
            android.R.attr.shadowColor,
            android.R.attr.shadowDx,
            android.R.attr.shadowDy,
            android.R.attr.shadowRadius,
            android.R.attr.fontFamily,
            android.R.attr.textFontWeight,
            androidx.appcompat.R.attr.fontFamily,
            androidx.appcompat.R.attr.fontVariationSettings,
            androidx.appcompat.R.attr.textAllCaps,
    };
    public static final int[] TEXT_APPEARANCE_SPACING = {android.R.attr.letterSpacing};
}
