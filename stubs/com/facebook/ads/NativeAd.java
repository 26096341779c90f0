/*
 * Stand-in for the Facebook Audience Network SDK: a native ad whose texts name its placement.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends StandInAd {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public String getAdvertiserName() {
        return "Stand-in ad";
    }

    public String getAdBodyText() {
        return "Placement " + placementId;
    }

    public String getAdSocialContext() {
        return "";
    }

    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsoredTranslation() {
        return "Sponsored";
    }

    /**
     * Empty here; the SDK's method makes these views clickable and logs impressions.
     */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickableViews) {
    }

    public void unregisterView() {
    }
}
