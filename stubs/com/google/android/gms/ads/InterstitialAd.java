/*
 * Stand-in for the Google Mobile Ads SDK: an interstitial. No request leaves the device: loadAd
 * reports, on the main thread, a load when the device reports a connected network and a failure
 * when it does not; show() closes the ad at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched, unlike the SDK; connectivity and adUnitId alone decide.
     */
    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                loaded = adUnitId != null && info != null && info.isConnected();
                if (loaded) {
                    listener.a();
                } else {
                    listener.b();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once, even when unloaded; the SDK's ad stays until the user closes it.
     */
    public void show() {
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
