package app.pos;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Base of the SDK's activity. The controller makes it without the framework, so the location is
 * read through the SDK's own application context.
 */
public class BaseActivity extends Activity {
    /** The last known network location, or null without one or without the location permission. */
    public Location getLocation() {
        try {
            LocationManager manager = (LocationManager) PaymentController.app.context
                    .getSystemService(Context.LOCATION_SERVICE);
            return manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
