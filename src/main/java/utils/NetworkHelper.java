/*
 * Reports whether a network is up: isConnected asks ConnectivityManager for the active NetworkInfo
 * and returns false when the manager is missing, no network is active, or it is not connected.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connectivity check used before every request. */
public final class NetworkHelper {

    public static final class NetworkUtils {

        public static boolean isConnected(Context context) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
            return network != null && network.isConnected();
        }
    }
}
