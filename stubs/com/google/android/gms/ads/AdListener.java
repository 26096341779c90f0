/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here). a() and b() keep the
 * obfuscated names the app calls: a() when an ad loads, b() when it fails to; onAdClosed() when
 * it is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void onAdClosed() {
    }
}
