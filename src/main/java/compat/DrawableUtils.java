package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** Colours and drawables from resources, through ContextCompat. */
public class DrawableUtils {

    public static int getColor(Context context, int colorResource) {
        return ContextCompat.getColor(context, colorResource);
    }

    public static Drawable getDrawable(Context context, int drawableResource) {
        return ContextCompat.getDrawable(context, drawableResource);
    }
}
