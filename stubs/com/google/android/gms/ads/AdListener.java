/*
 * Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here), under the obfuscated
 * names the app calls: a() when an ad loads, b() when it fails to, c() when it is closed.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
