/*
 * Builds one Picasso instance on the first load and reuses it for every later load, including by
 * callers on other threads.
 */
package image;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/** Loads an image URL into a view with Picasso. */
public class ImageLoader {

    private static Picasso picasso;

    public static void load(ImageView view, String url, Callback callback) {
        synchronized (ImageLoader.class) {
            if (picasso == null) {
                // The application context keeps the shared instance from holding on to the first
                // view's screen.
                picasso = new Picasso.Builder(view.getContext().getApplicationContext()).build();
            }
        }
        picasso.load(url).into(view, callback);
    }
}
