package imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

/**
 * Stand-in for the image picker library the app was built with (not available here). It keeps the calls the app makes:
 * {@code ImageChooser.with(activity).crop().galleryOnly().compress(kb).maxResultSize(w, h).saveDir(dir).start(code)}.
 * {@link #start(int)} opens the system picker for an image; the picked image comes back to the activity's
 * onActivityResult under the given request code, RESULT_OK with the image's Uri as the result data, as the library hands
 * it back. Cropping, compressing, resizing and copying into a save directory are the library's extras; this stand-in
 * hands back the picked image as it is.
 */
public class ImageChooser {

    private final Activity activity;

    private ImageChooser(Activity activity) {
        this.activity = activity;
    }

    public static ImageChooser with(Activity activity) {
        return new ImageChooser(activity);
    }

    public ImageChooser crop() {
        return this;
    }

    public ImageChooser galleryOnly() {
        return this;
    }

    public ImageChooser compress(int maxSizeKb) {
        return this;
    }

    public ImageChooser maxResultSize(int width, int height) {
        return this;
    }

    public ImageChooser saveDir(File directory) {
        return this;
    }

    public void start(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }
}
