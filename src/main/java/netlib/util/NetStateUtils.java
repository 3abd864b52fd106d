package netlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of the active network connection (needs ACCESS_NETWORK_STATE).
 */
public class NetStateUtils {

    /**
     * True when the active network is Wi-Fi and connected.
     */
    public static boolean isWifiConnected(Context context) {
        return isActiveConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * True when the active network is mobile data and connected.
     */
    public static boolean isMobileConnected(Context context) {
        return isActiveConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isActiveConnected(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }
}
