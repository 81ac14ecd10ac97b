/*
 * Loads each typeface from assets on its first request and keeps it in a static field. Every later
 * call returns that same Typeface and does not use its Context.
 */
package garteto.util;

import android.content.Context;
import android.graphics.Typeface;

public class FontCache {
    private static Typeface abscissaFont;
    private static Typeface possumFont;

    public static final Typeface getAbscissaFont(Context context) {
        if (abscissaFont == null) {
            abscissaFont = Typeface.createFromAsset(context.getAssets(), "Abscissa.ttf");
        }
        return abscissaFont;
    }

    public static final Typeface getPossumFont(Context context) {
        if (possumFont == null) {
            possumFont = Typeface.createFromAsset(context.getAssets(), "PossumSaltareNF.ttf");
        }
        return possumFont;
    }
}
