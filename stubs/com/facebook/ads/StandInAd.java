/*
 * Stand-in for the Facebook Audience Network SDK: what its ads share. No request leaves the
 * device: loadAd() reports, on the main thread, a load when the device reports a connected
 * network and an error when it does not.
 */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

abstract class StandInAd implements Ad {

    final Context context;
    final String placementId;
    AdListener listener;
    boolean loaded;

    StandInAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Drops the listener, so a load still under way reports to no one. */
    public void destroy() {
        listener = null;
        loaded = false;
    }

    /**
     * Nothing is fetched, unlike the SDK, which requests an ad online; a connected active network
     * alone makes the load succeed.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                loaded = info != null && info.isConnected();
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onAdLoaded(StandInAd.this);
                } else {
                    listener.onError(StandInAd.this, new AdError(1000, "Network Error"));
                }
            }
        });
    }
}
