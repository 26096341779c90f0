/*
 * Options screen that sends taps on six layout rows to feature screens or system settings, and
 * runs three ads around them. onCreate sets the layout and creates and requests an AdMob
 * interstitial. It then binds the click listeners and shows a progress overlay with a 5-second
 * hide timer. Last, it loads a Facebook interstitial that shows itself once loaded and a Facebook
 * native ad drawn into a container. Five of the feature taps start their screen and then show the
 * AdMob interstitial if it is ready, and closing that ad requests the next one. The overlay is
 * shared state that several timers and callbacks hide, and onDestroy releases the Facebook ads.
 */
package com.syvolor.callernameid;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.syvolor.callernameid.activity.Audio_manager_activity;
import com.syvolor.callernameid.activity.Caller_info_activity;
import com.syvolor.callernameid.activity.Device_info_activity;
import com.syvolor.callernameid.activity.Search_user_activity;
import com.syvolor.callernameid.activity.System_usage_activity;

import java.util.ArrayList;
import java.util.List;

public class Select_Option_Activity extends AppCompatActivity implements View.OnClickListener {


    ImageView backButton;
    LinearLayout systemUsageOption,deviceInfoOption,audioManagerOption,callerInfoOption;
    LinearLayout searchUserOption,dataUsageOption;
    /**
     * Cover shown while ads load. It is hidden by the 5-second timer, by the Facebook interstitial
     * loading, or 2 seconds after that ad fails, and setting GONE again later changes nothing.
     */
    RelativeLayout adProgressLayout;

    /**
     * Facebook interstitial created in loadInterstitialAd and released in onDestroy.
     */
    InterstitialAd interstitialAd;

    /**
     * Current Facebook native ad; stays null when the device was offline in loadNativeAd, so
     * onDestroy skips it.
     */
    NativeAd nativeAd;

    /**
     * The container is looked up again in both loadNativeAd and populateNativeAd; adUnitView is
     * newly inflated on each populate.
     */
    LinearLayout nativeAdContainer, adUnitView;
    /**
     * Created once in onCreate; requestFullScreenAd dereferences it without a null check, so it
     * must exist before any request.
     */
    private com.google.android.gms.ads.InterstitialAd fullScreenAd;


    /**
     * Builds the native ad view from the ad_unit layout, fills its text fields and binds the ad to
     * it. It is called only from the native listener's onAdLoaded, once the loaded ad matches the
     * field.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        // Drops any earlier view binding of this ad so the registration at the end of the method
        // is the only one.
        nativeAd.unregisterView();

        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(Select_Option_Activity.this);
        // Inflated with attachToRoot false and added on the next line, so each call appends one
        // more unit to the container.
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
        nativeAdContainer.addView(adUnitView);

        // This container is found in the activity layout, not inside adUnitView; inserting at
        // index 0 places the AdChoices view before any existing children.
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(Select_Option_Activity.this, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = adUnitView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adUnitView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adUnitView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adUnitView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adUnitView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adUnitView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adUnitView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Binds the unit with the media and icon views; only the title and button respond to taps.
        nativeAd.registerViewForInteraction(adUnitView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * Creates a new Facebook interstitial and starts an asynchronous load; the listener shows the
     * ad as soon as it arrives. It is called once, from onCreate, after adProgressLayout is
     * assigned, because both the error and load callbacks touch it.
     */
    private void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Logs the code and message, then hides the overlay after 2 seconds instead of
                // waiting for the 5-second fallback from onCreate.
                Log.i("hr","onError:n "+adError.getErrorCode()+" "+adError.getErrorMessage());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adProgressLayout.setVisibility(View.GONE);
                    }
                },2000);
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad
                if (interstitialAd == null || !interstitialAd.isAdLoaded()){
                    return;
                }

                // Hides the overlay before showing, so it is gone when the ad closes.
                adProgressLayout.setVisibility(View.GONE);
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);

        // Returns at once; success or failure arrives later through the listener set above.
        interstitialAd.loadAd();


    }

    /**
     * Builds the AdMob interstitial reused for every option tap. Only onAdClosed acts; a() and b()
     * do nothing.
     */
    private com.google.android.gms.ads.InterstitialAd createFullScreenAd() {
        com.google.android.gms.ads.InterstitialAd ad = new com.google.android.gms.ads.InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_full_screen));
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next ad so it is ready for the following show
                requestFullScreenAd();
            }

            @Override
            public void b() {
            }

            @Override
            public void a() {
            }
        });
        return ad;
    }

    /**
     * Shows the AdMob ad only if a load has finished; otherwise the tap goes ahead with no ad.
     * Nothing here requests a new one, since requests come only from onCreate and onAdClosed.
     */
    private void showFullScreenAd() {
        if (fullScreenAd != null && fullScreenAd.isLoaded()) {
            fullScreenAd.show();
        }
    }

    /**
     * Sends a default request with no extra targeting; fullScreenAd must already hold the object
     * from createFullScreenAd.
     */
    private void requestFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        fullScreenAd.loadAd(adRequest);
    }

    //NATIVE
    private void loadNativeAd() {
        // Looked up here as well as in populateNativeAd, so the visibility change applies even
        // when no ad loads.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        // When offline, no NativeAd is created and the container is hidden; the check is made only
        // once, at onCreate, with no retry when the network returns.
        if (isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);

            // A) First, Instantiate an NativeAd object
            nativeAd = new NativeAd(this, getString(R.string.native_fb));
            // B) Next, set the AdListener so you can be notified of a successful load or error.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                @SuppressLint("WrongConstant")
                public void onAdLoaded(Ad ad) {
                    // Only show the ad that belongs to the current request
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    populateNativeAd(nativeAd);
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad error callback
                    Log.e("Select_Option_Activity", "fail" + error.getErrorMessage());
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("Select_Option_Activity", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("Select_Option_Activity", "Native ad impression logged!");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("Select_Option_Activity", "Native ad finished downloading all assets.");
                }
            });

            // C) Lastly, Load an ad
            nativeAd.loadAd();
        } else {
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * True when there is an active network that is connected or connecting; with no active network
     * getActiveNetworkInfo returns null, giving false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.isConnectedOrConnecting());
    }

    @Override
    public void onBackPressed() {
        // Only delegates; the layout's back image reaches here through onClick.
        super.onBackPressed();
    }



    @Override
    public void onClick(View view) {

        // Dispatches on the tapped view's id; ids with no case fall through and nothing happens.
        // Feature cases start their screen before calling showFullScreenAd, so the screen opens
        // whether or not an ad is ready.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.audio_manager:
                Intent audioManagerIntent = new Intent(this, Audio_manager_activity.class);
                startActivity(audioManagerIntent);
                showFullScreenAd();
                break;
            case R.id.caller_info:
                Intent callerInfoIntent = new Intent(this, Caller_info_activity.class);
                startActivity(callerInfoIntent);
                showFullScreenAd();
                break;
            case R.id.search_user:
                Intent searchUserIntent = new Intent(this, Search_user_activity.class);
                startActivity(searchUserIntent);
                showFullScreenAd();
                break;
            case R.id.data_usage:
                // Opens the system Settings data usage page through an explicit component; no ad
                // follows. If a device lacks that component, only a toast is shown.
                Intent dataUsageIntent = new Intent();
                dataUsageIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                try {
                    startActivity(dataUsageIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Data usage settings not found on this phone", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.device_info:
                Intent deviceInfoIntent = new Intent(this, Device_info_activity.class);
                startActivity(deviceInfoIntent);
                showFullScreenAd();
                break;
            case R.id.system_usage:
                Intent systemUsageIntent = new Intent(this, System_usage_activity.class);
                startActivity(systemUsageIntent);
                showFullScreenAd();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases both Facebook ads, which hold this activity through their listeners.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Order matters: setContentView must run before findViewById. createFullScreenAd must run
     * before requestFullScreenAd, and adProgressLayout must be assigned before loadInterstitialAd
     * because its callbacks use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select__option);

        fullScreenAd = createFullScreenAd();
        requestFullScreenAd();

        systemUsageOption = findViewById(R.id.system_usage);
        systemUsageOption.setOnClickListener(this);

        deviceInfoOption = findViewById(R.id.device_info);
        deviceInfoOption.setOnClickListener(this);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        audioManagerOption = findViewById(R.id.audio_manager);
        audioManagerOption.setOnClickListener(this);

        callerInfoOption = findViewById(R.id.caller_info);
        callerInfoOption.setOnClickListener(this);

        searchUserOption = findViewById(R.id.search_user);
        searchUserOption.setOnClickListener(this);

        dataUsageOption = findViewById(R.id.data_usage);
        dataUsageOption.setOnClickListener(this);
        adProgressLayout = findViewById(R.id.ll_Ad_Progress);
        // The overlay starts visible and, failing an earlier hide, comes down 5 seconds later. For
        // example, if the Facebook interstitial loads after 1.5 seconds, the overlay goes away
        // then, and the timer's later GONE has no visible effect.
        adProgressLayout.setVisibility(View.VISIBLE);
        // Handler with no argument binds to the current thread's looper, here the main thread, so
        // the runnable can change views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adProgressLayout.setVisibility(View.GONE);
            }
        },5000);


        // Starts the Facebook interstitial after the click listeners and overlay are ready; it
        // shows itself when loaded, possibly over the options.
        loadInterstitialAd();
        // Loaded last; it fills the native container asynchronously if the device is online.
        loadNativeAd();
    }
}
