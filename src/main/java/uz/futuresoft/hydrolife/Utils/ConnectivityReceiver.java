/*
 * A plain static check of the active network through ConnectivityManager. Nothing is registered or
 * listened for.
 */
package uz.futuresoft.hydrolife.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import uz.futuresoft.hydrolife.Application;

/**
 * Tells whether the device has a connected network before a request is sent.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) Application.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that is present
        // but not connected.
        return network != null && network.isConnected();
    }
}
