package garteto.image;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The image shown where a picture is missing, from a drawable resource.
 */
public class DefaultImage {
    public final Drawable drawable;

    public DefaultImage(Context context, int resId) {
        this.drawable = context.getResources().getDrawable(resId);
    }
}
