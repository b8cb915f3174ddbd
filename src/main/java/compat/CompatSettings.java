package compat;

import androidx.appcompat.app.AppCompatDelegate;

/** App-wide AppCompat settings: vector drawables from resources. */
public class CompatSettings {

    public static void setEnabled(boolean enabled) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(enabled);
    }
}
