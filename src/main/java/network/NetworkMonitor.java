package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.util.Log;

/**
 * Keeps track of whether the device has a network connection. It reads the state at once and,
 * between startMonitoring and stopMonitoring, follows the networks that reach the internet.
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
            // Another network may still be up.
            connected = activeNetworkConnected();
            Log.d(tag, "network lost, connected = " + connected);
        }
    };

    public NetworkMonitor(Context context, ConnectivityManager connectivityManager, String tag) {
        this.connectivityManager = connectivityManager;
        this.tag = tag;
        this.connected = activeNetworkConnected();
    }

    public boolean isConnected() {
        return connected;
    }

    public void startMonitoring() {
        if (monitoring) return;
        connected = activeNetworkConnected();
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build();
        connectivityManager.registerNetworkCallback(request, networkCallback);
        monitoring = true;
    }

    public void stopMonitoring() {
        if (!monitoring) return;
        connectivityManager.unregisterNetworkCallback(networkCallback);
        monitoring = false;
    }

    private boolean activeNetworkConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
