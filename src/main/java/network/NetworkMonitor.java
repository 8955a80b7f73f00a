package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Keeps track of whether the device has a network connection. It reads the state at once and,
 * between startMonitoring and stopMonitoring, follows the default network's changes.
 */
public class NetworkMonitor {

    private final ConnectivityManager connectivityManager;
    private final String tag;
    private volatile boolean connected;
    private boolean monitoring;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            connected = true;
            Log.d(tag, "network available");
        }

        @Override
        public void onLost(Network network) {
            connected = false;
            Log.d(tag, "network lost");
        }
    };

    public NetworkMonitor(Context context, ConnectivityManager connectivityManager, String tag) {
        this.connectivityManager = connectivityManager;
        this.tag = tag;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        this.connected = info != null && info.isConnected();
    }

    public boolean isConnected() {
        return connected;
    }

    public void startMonitoring() {
        if (monitoring) return;
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        connected = info != null && info.isConnected();
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
        monitoring = true;
    }

    public void stopMonitoring() {
        if (!monitoring) return;
        connectivityManager.unregisterNetworkCallback(networkCallback);
        monitoring = false;
    }
}
