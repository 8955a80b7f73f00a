/*
 * On each broadcast, checks connectivity through NetworkUtils.isOnline and runs one of two
 * replaceable Action callbacks.
 */
package playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver
{
    /**
     * Public and reassignable; the defaults are empty methods, so nothing happens until a caller
     * sets them.
     */
    public Action onConnected = ConnectivityReceiver::handleConnected;
    public Action onDisconnected = ConnectivityReceiver::handleDisconnected;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (NetworkUtils.isOnline(context)) onConnected.run();
        else onDisconnected.run();
    }

    private static void handleConnected() {}

    private static void handleDisconnected() {}
}
