/*
 * Screen that places a new UserSearchFragment into fragment_container, sends its back button
 * through the normal back behaviour, and shows a native ad. The ad code works as it does on the
 * home screen: loadNativeAd requests an ad only when a network is reported, and the listener
 * ignores callbacks for any ad other than the one in the nativeAd field. populateNativeAd inflates
 * and registers the ad view, and onDestroy releases the ad.
 */
package com.syvolor.callernameid.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.syvolor.callernameid.R;
import com.syvolor.callernameid.UserSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class Search_user_activity extends AppCompatActivity implements UserSearchFragment.FragmentListener{

    ImageView backButton;
    LinearLayout nativeAdContainer;
    LinearLayout adUnitView;
    /**
     * The ad being loaded; the load listener compares against it and onDestroy destroys it.
     */
    NativeAd nativeAd;

    /**
     * Clears any previous registration, adds a new ad_unit view to the container, fills its text
     * fields, and registers the title and the call-to-action button as the only clickable views.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit,   nativeAdContainer, false);
        nativeAdContainer.addView(adUnitView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Retrieve all the layouts.
        AdIconView nativeAdIcon = adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adUnitView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adUnitView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);
    }
    /**
     * When offline, hides the container and requests nothing; otherwise shows the container and
     * starts loading, leaving population to onAdLoaded.
     */
    private void loadNativeAd()
    {
        nativeAdContainer = findViewById(R.id.native_ad_container);

// Check if there is an active network before loading ad
        if (isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new NativeAd(this, getString(R.string.native_fb));
            // Set a listener to get notified on changes or when the user interact with the ad.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e("Search_user_activity", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("Search_user_activity", "fail"+adError.getErrorMessage());
                }

                @Override
                @SuppressLint("WrongConstant")
                public void onAdLoaded(Ad ad) {

                    // Ignore callbacks for an ad other than the current one
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    populateNativeAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("Search_user_activity", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("Search_user_activity", "Native ad impression logged!");
                }
            });

// Initiate a request to load an ad.
            nativeAd.loadAd();


        }
        else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Networks that are still connecting count as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the native ad, which holds this activity through its listener.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_user_activity);

        backButton=findViewById(R.id.back);
        backButton.setOnClickListener(new BackClickListener());


        // replace discards any fragment already in the container, so when the activity is
        // recreated, the restored fragment is swapped for a new instance.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, UserSearchFragment.newInstance());
        ft.commit();
        loadNativeAd();
    }

    /**
     * Delegates to onBackPressed, so the on-screen button behaves like the system back key and
     * closes this screen.
     */
    class BackClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            onBackPressed();
        }
    }
}
