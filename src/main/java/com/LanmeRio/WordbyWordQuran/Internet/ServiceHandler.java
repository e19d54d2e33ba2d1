/*
 * Reports connectivity from the context's ConnectivityManager, asking the system again on each
 * call instead of caching the answer.
 */
package com.LanmeRio.WordbyWordQuran.Internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ServiceHandler {
    private Context mcontext;

    public ServiceHandler(Context context) {
        this.mcontext = context;
    }

    /**
     * Whether the device has a connected network.
     */
    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) this.mcontext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager gives null, which yields false, as does a network
        // that exists but is not yet connected.
        return info != null && info.isConnected();
    }
}
