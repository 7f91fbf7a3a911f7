/*
 * Reports whether the active network is a Wi-Fi or mobile connection that is connected or
 * connecting.
 */
package talkin.gtigerf.orkids.constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityChecker {
    ConnectivityManager connectivityManager;
    boolean connected = false;
    Context context;

    public ConnectivityChecker(Context context) {
        this.context = context;
    }

    public boolean isOnline() {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager
                    .getActiveNetworkInfo();
            // The flag is reset on each call, so a stale true from an earlier call is not returned
            // once this point is reached.
            connected = false;
            if (networkInfo != null) {
                // Only Wi-Fi and mobile types count; an active Ethernet or other network type
                // returns false.
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
                if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                        && networkInfo.isConnectedOrConnecting()) {
                    connected = true;
                }
            } else {
                connected = false;
            }
            return connected;
        } catch (Exception e) {

            // If the exception comes before the reset, the previous call's result is returned.
            return connected;
        }
    }
}
