package customtabs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a page in a browser's custom tab: hands on to androidx.browser's CustomTabsIntent. As there, every intent a
 * builder builds is the builder's one intent, so flags and package set on it apply to later launches too.
 */
public class BrowserTabIntent {

    public final Intent intent;
    private final CustomTabsIntent customTabsIntent;

    private BrowserTabIntent(CustomTabsIntent customTabsIntent) {
        this.customTabsIntent = customTabsIntent;
        this.intent = customTabsIntent.intent;
    }

    public void launchUrl(Context context, Uri url) {
        customTabsIntent.launchUrl(context, url);
    }

    public static final class Builder {

        private final CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        public Builder setToolbarColor(int color) {
            builder.setToolbarColor(color);
            return this;
        }

        public BrowserTabIntent build() {
            return new BrowserTabIntent(builder.build());
        }
    }
}
