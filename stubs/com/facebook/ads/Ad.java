/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): only the
 * members the app calls. No network is used; see StandInAd.
 */
package com.facebook.ads;

public interface Ad {
}
