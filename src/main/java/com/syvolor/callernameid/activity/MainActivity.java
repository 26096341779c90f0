/*
 * Home screen that asks for runtime, write-settings and overlay permissions, wires the rate,
 * developer-page and gallery buttons and a popup menu, shows a grid of other apps, and loads a
 * native ad. The app list and several AppConfig links come from a JSON response cached in
 * PrefStore along with the time it was fetched. checkSplashTime decides whether to reuse that
 * cache or call fetchSplashData, whose success handler saves the response and time and calls
 * checkSplashTime again so that parseSplashJson applies the new data. onCreate must create
 * prefStore and look up the views before this chain starts, because both are used inside it. The
 * back key either opens BackActivity or needs a second press within two seconds.
 */
package com.syvolor.callernameid.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.syvolor.callernameid.R;
import com.syvolor.callernameid.Select_Option_Activity;

import adapter.MoreAppsAdapter;
import app.config.ApiClient;
import app.config.AppConfig;
import compat.PermissionHelper;
import util.AppInstallTask;
import util.PrefStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {


    /**
     * Parallel lists filled by parseSplashJson: index i of each list describes the same app (icon
     * URL, name, store link), and the grid click handler relies on that alignment. Being static,
     * they outlive this activity, so they are cleared before each refill.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();

    ImageView popupMenuButton;
    LinearLayout moreAppsLayout,bannerHolder;
    GridView moreAppsGrid;
    LinearLayout bannerLayout,nativeAdContainer;
    ImageView myCreationButton;
    ImageView rateButton;
    ImageView galleryButton;
    PrefStore prefStore;
    /**
     * Static, so every instance shares the last preferences handle and editor assigned in
     * initGmFlag.
     */
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * Copy of the "gm" preference: empty before the first launch, "0" until AppInstallTask has
     * been started while online, then "1".
     */
    String gmFlag;
    LinearLayout adUnitView;
    /**
     * Runtime permissions requested together, with request code 100, in onCreate.
     */
    String                  [] permissions = {Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.READ_PHONE_STATE, Manifest.permission.MODIFY_AUDIO_SETTINGS,Manifest.permission.CAMERA,Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.READ_CONTACTS};


    /**
     * Stays 0 in this class, so the first-run check in initGmFlag depends only on the stored flag.
     */
    int startCount=0;
    /**
     * Both are recomputed by checkSplashTime from the saved fetch time; hoursSinceSplash holds
     * whole hours, truncated toward zero.
     */
    long elapsedMillis = 0;
    int hoursSinceSplash = 0;
    /**
     * Set once a fetch succeeds; parseSplashJson checks it so that an empty "data" array after a
     * fresh fetch does not start yet another fetch.
     */
    boolean splashFetched = false;
    boolean moreAppsLoaded = false;   // track if adapter is set
    /**
     * True for two seconds after the first back press made while offline with no exit data; a
     * second press in that window exits.
     */
    boolean exitPending = false;  // for double back press
    /**
     * The current ad; onAdLoaded compares callbacks against it to drop those from other ads, and
     * onDestroy releases it.
     */
    NativeAd nativeAd;

    /**
     * Builds the ad view. It clears any earlier registration, inflates ad_unit without attaching
     * it and then adds it to the container, and fills the text fields from the ad. It registers
     * only the title and the call-to-action button as click targets, passing the media and icon
     * views separately.
     */
    private void populateNativeAd(NativeAd nativeAd) {
        nativeAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adUnitView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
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
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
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





    @SuppressLint("WrongConstant")
    private boolean collectUngrantedPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * On API 23+, asks for read and write storage in one request with code 124 if either is still
     * missing; it does nothing when both are granted or below API 23.
     */
    private void requestStoragePermissions()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsList = new ArrayList<>();
            List<String> permissionsNeeded = new ArrayList<>();
            if (!collectUngrantedPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (!collectUngrantedPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionsNeeded.add("Read Storage");
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        124);
                return;
            }
        }
    }

    /**
     * Runs AppInstallTask with the app name once. A blank "gm" value is first set to "0"; after
     * the task is started while online the value becomes "1", so later launches skip it. Offline
     * launches leave "0" and try again next time.
     */
    private void initGmFlag()
    {
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        gmFlag=prefs.getString("gm","");
        if(startCount==0&&gmFlag.equals(""))
        {
            SharedPreferences.Editor editor=prefs.edit();
            editor.putString("gm","0");
            editor.commit();
            gmFlag=prefs.getString("gm","");
        }
        if (isNetworkAvailable()) {
            // An exception here is swallowed; if it is thrown before the commit, the flag stays
            // "0" and the task is tried again on the next launch.
            try {
                if(gmFlag.equals("0"))
                {
                    new AppInstallTask(getApplicationContext()).execute(getString(R.string.app_name));
                    prefsEditor=prefs.edit();
                    prefsEditor.putString("gm","1");
                    prefsEditor.commit();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Looks up the more-apps views that parseSplashJson uses later and attaches the rate,
     * developer-page and gallery handlers, so it must run before checkSplashTime.
     */
    private void initViews()
    {
        moreAppsLayout = findViewById(R.id.lll);

        moreAppsGrid = findViewById(R.id.grid_More_Apps);

        bannerLayout=findViewById(R.id.banner_layout);

        myCreationButton=findViewById(R.id.btn_mycreation);


        rateButton=findViewById(R.id.btn_rate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate button opens the store page only when a network is reported; otherwise
                // it shows a toast.
                if (isNetworkAvailable())
                    openMarketPage();
                else {
                    Toast.makeText(MainActivity.this, "Chek Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        myCreationButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                // AppConfig.developerUrl may have been replaced by the "ac_link" value from the
                // cached JSON, so the target reflects the last parse.
                Uri uri = Uri.parse(AppConfig.developerUrl);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

        galleryButton=findViewById(R.id.btn_gallery);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),Select_Option_Activity.class));
            }
        });
    }

    /**
     * Same developer-page launch as the my-creation button; the popup menu's "more" entry calls it
     * after its own network check.
     */
    private void openAppLink() {


        Uri uri = Uri.parse(AppConfig.developerUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Each share inserts the banner drawable into MediaStore as a new image, then shares that URI
     * with the store link as text. If the image can't be saved, only a toast is shown.
     */
    private void shareImage() {
        // sharing implementation
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, AppConfig.storeUrl);
        String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(),
                        BitmapFactory.decodeResource(getResources(),
                                R.drawable.banner),
                        null, null);
        if (imageUrl == null) {
            Toast.makeText(MainActivity.this, "Could not save the image to share", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        startActivity(Intent.createChooser(intent, "Share Image using"));
    }

    /**
     * Runs the request on a new thread. On success it marks splashFetched, stores the raw response
     * under "splash1_json", saves the fetch time and calls checkSplashTime, which then sees zero
     * elapsed hours and parses the new data. A failure does nothing, so the cache stays as it was.
     */
    private void fetchSplashData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.sendRequest("", "main_12/" + AppConfig.appCode, false, new ApiClient.ApiCallback() {
                    @Override
                    public void onSuccess(final int code, final String response) {
                        splashFetched = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + code);
                        prefStore.setValue("splash1_json", response);
                        saveSplashTime();
                        checkSplashTime();
                    }

                    @Override
                    public void onFailure(int code, String response) {

                    }
                });
            }
        }).start();
    }

    /**
     * Chooses cached or fresh data from the age of the last fetch. Example: saved 10:00:00 and now
     * 17:30:00 gives 27,000,000 ms, which divided by 3,600,000 is 7 hours, so a network fetch
     * follows; at 15:59:59 the result is 5 hours and the cache is parsed.
     */
    private void checkSplashTime()
    {


        Calendar calendar = Calendar.getInstance();

        // Both times use this second-precision pattern, which must match the one in saveSplashTime
        // for the saved value to parse.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        final String currentTime = dateFormat.format(calendar.getTime());
        final String savedTime = prefStore.getValue("time_of_get_app_splash");

        try {
            Date currentDate = dateFormat.parse(currentTime);
            Date savedDate = dateFormat.parse(savedTime);

            elapsedMillis = currentDate.getTime() - savedDate.getTime();
            hoursSinceSplash = (int) (elapsedMillis / DateUtils.HOUR_IN_MILLIS);
        } catch (Exception e) {
            e.printStackTrace();
            // If parsing fails, treat as no previous fetch
            hoursSinceSplash = 0;
        }

        // Negative hours (a saved time later than now) fall to the fetch branch when online; when
        // offline the cache is always used, whatever its age.
        if ((hoursSinceSplash >= 0 && hoursSinceSplash < 6) || !isNetworkAvailable()) {
            parseSplashJson(); // use cached data
        } else {
            fetchSplashData(); // fetch new data from API
        }
    }

    /**
     * Applies the cached JSON. Each non-empty link field overrides its AppConfig value, and a
     * non-empty "data" array replaces the three app lists and installs a new grid adapter on the
     * UI thread. An empty cache triggers a fetch; an empty array triggers one only if no fetch has
     * succeeded yet.
     */
    private void parseSplashJson() {
        try {

            String json = prefStore.getValue("splash1_json");
            if (!TextUtils.isEmpty(json))
            {
                JSONObject jsonObject = new JSONObject(json);

                // optString returns an empty string for a missing key, so only non-empty values
                // replace the AppConfig values.
                if(jsonObject.optString("ac_link")!=null&&!TextUtils.isEmpty(jsonObject.optString("ac_link")))
                {
                    AppConfig.developerUrl=jsonObject.optString("ac_link");
                }
                if(jsonObject.optString("privacy_link")!=null&&!TextUtils.isEmpty(jsonObject.optString("privacy_link")))
                {
                    AppConfig.privacyPolicyUrl=jsonObject.optString("privacy_link");
                }

                if(jsonObject.optString("banner_ad")!=null&&!TextUtils.isEmpty(jsonObject.optString("banner_ad")))
                {
                    // Image fields hold file names and get the image host path prefixed; link
                    // fields are used exactly as received.
                    AppConfig.bannerAdImageUrl="http://cdn.example/app/images/"+jsonObject.optString("banner_ad");
                }
                if(jsonObject.optString("banner_link")!=null&&!TextUtils.isEmpty(jsonObject.optString("banner_link")))
                {
                    AppConfig.bannerAdLink=jsonObject.optString("banner_link");
                }
                if (jsonObject.optString("fullscr_ad") != null && !TextUtils.isEmpty(jsonObject.optString("fullscr_ad"))) {
                    AppConfig.fullScreenAdImageUrl = "http://cdn.example/app/images/" + jsonObject.optString("fullscr_ad");
                }
                if (jsonObject.optString("fullscr_link") != null && !TextUtils.isEmpty(jsonObject.optString("fullscr_link"))) {
                    AppConfig.fullScreenAdLink = jsonObject.optString("fullscr_link");
                }

                // getJSONArray throws when "data" is missing or is not an array; the catch below
                // then skips the app list, but the AppConfig values set above stay in place.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if(jsonArray.length()!=0)
                {
                    moreAppsLoaded = true;
                    // Clearing first stops a second parse from appending duplicate entries to the
                    // static lists.
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject appEntry = jsonArray.getJSONObject(i);
                        String appName = appEntry.getString("application_name");
                        String appLink = appEntry.getString("application_link");
                        String appIcon = appEntry.getString("icon");
                        System.out.println("photo_name -" + appName);
                        System.out.println("photo_link -" + appLink);
                        System.out.println("photo_icon -" + appIcon);
                        imageUrls.add("http://cdn.example/app/images/" + appIcon);
                        appNames.add(appName);
                        appLinks.add(appLink);
                    }
                    // The adapter is attached through runOnUiThread because this method can be
                    // reached from the fetch thread's success callback.
                    final MoreAppsAdapter moreAppsAdapter = new MoreAppsAdapter(MainActivity.this,appLinks,imageUrls,appNames);
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run()
                        {
                            moreAppsLayout.setVisibility(View.VISIBLE);
                            moreAppsGrid.setAdapter(moreAppsAdapter);
                        }
                    });
                }
                else
                {
                    if (!splashFetched) {
                        fetchSplashData();
                    }
                }



            } else {
                fetchSplashData(); // if no cached JSON
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Set on every call, even after a JSON error; a click uses its position to read the
        // matching store link from appLinks.
        moreAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                Uri uri = Uri.parse(appLinks.get(position));
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Loads a native ad only when a network is reported; otherwise it hides the ad container. Once
     * the current ad loads, the listener hides the banner layout and fills the container.
     */
    private void loadNativeAd() {

        bannerHolder=findViewById(R.id.banner_layout);

        nativeAdContainer = findViewById(R.id.native_ad_container);

        if (isNetworkAvailable()) {
            nativeAdContainer.setVisibility(View.VISIBLE);
            nativeAd = new  NativeAd(this, getString(R.string.native_fb));
            // Set a listener to get notified on changes or when the user interact with the ad.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.e("MainActivity", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("MainActivity", "fail"+adError.getErrorMessage());
                }

                @Override
                @SuppressLint("WrongConstant")
                public void onAdLoaded(Ad ad) {
                    // Runs before the identity check, so any load callback hides the banner
                    // layout.
                    bannerHolder.setVisibility(View.GONE);
                    // Ignore callbacks for an ad other than the current one
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Inflate Native Ad into Container
                    populateNativeAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("MainActivity", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("MainActivity", "Native ad impression logged!");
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
     * On API 23+, opens the overlay permission screen for this package unless the permission is
     * already granted; the result comes back to onActivityResult with the same request code.
     */
    public void requestOverlayPermission (){

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!Settings.canDrawOverlays(this)) {
                String packageName = getPackageName();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
                startActivityForResult(intent, 5469);

            }
        }

    }




    /**
     * Opens this package's store page through a market: URI; if no installed app handles that
     * scheme, a toast is shown instead.
     */
    public void openMarketPage() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Stores the current time in the format checkSplashTime parses; it is called right after each
     * successful fetch.
     */
    void saveSplashTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String time = dateFormat.format(calendar.getTime());
        prefStore.setValue("time_of_get_app_splash",time);
    }


    /**
     * A network that is still connecting counts as available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the overlay settings screen without granting the permission opens that
        // screen again, so the user keeps being sent back until it is granted.
        if (requestCode == 5469) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    requestOverlayPermission();
                }

            }
        }

    }

    @Override
    public void onBackPressed() {
        // Cached exit data or a live network sends the user to BackActivity, which replaces this
        // activity.
        String exitJson = prefStore.getValue("exit_json");

        // Example: a first press at 0 s shows the toast and sets exitPending, and a press at 1.5 s
        // exits. A press at 2.5 s finds the flag already reset by the delayed runnable and shows
        // the toast again.
        if (TextUtils.isEmpty(exitJson) && !isNetworkAvailable()) {
            if (exitPending) {
                super.onBackPressed();
            } else {
                exitPending = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            }
        } else {
            startActivity(new Intent(MainActivity.this, BackActivity.class));
            finish();
        }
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
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // On API 23+, opens the write-settings screen if that is not yet allowed, then the overlay
        // request, then requests the listed runtime permissions with code 100 if any of them is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);

            }
            requestOverlayPermission();

            if (PermissionHelper.checkPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    || PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || PermissionHelper.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || PermissionHelper.checkPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED
                    || PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || PermissionHelper.checkPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED
                    || PermissionHelper.checkPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                    || PermissionHelper.checkPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    ||PermissionHelper.checkPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            {
                requestPermissions(permissions,100);
            }

        }


        // A second check also covers location and write-settings; if anything is missing it
        // requests its own list with code 10, so two requests can be issued in the same onCreate.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
        {
            if(PermissionHelper.checkPermission(getApplicationContext(),Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ||!Settings.System.canWrite(getApplicationContext())
                    ||PermissionHelper.checkPermission(getApplicationContext(),Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ||PermissionHelper.checkPermission(getApplicationContext(),Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    ||PermissionHelper.checkPermission(getApplicationContext(),Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    ||PermissionHelper.checkPermission(getApplicationContext(),Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED
                    ||PermissionHelper.checkPermission(getApplicationContext(),Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ||PermissionHelper.checkPermission(getApplicationContext(),Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    ){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_BOOT_COMPLETED,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},10);


            }


        }

        popupMenuButton=findViewById(R.id.popupmenu);
        popupMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(MainActivity.this, popupMenuButton);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.main_menu, popup.getMenu());
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {


                        // Each case ends in break, so no entry falls through; the "more" and
                        // privacy entries act only when a network is reported.
                        switch (item.getItemId()) {

                            case R.id.rate:
                                openMarketPage();
                                break;
                            case R.id.share:
                                shareImage();
                                break;
                            case R.id.more:
                                if(isNetworkAvailable())
                                {
                                    openAppLink();
                                    break;
                                }
                                else
                                {
                                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                                    break;
                                }
                            case R.id.privacy_policy:
                                if(isNetworkAvailable())
                                {
                                    startActivity(new Intent(getApplicationContext(),WebActivity.class));
                                    break;
                                }
                                else
                                {
                                    Toast.makeText(MainActivity.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                                    break;
                                }

                        }
                        return true;
                    }
                });
                //displaying the popup
                popup.show();
            }
        });




        // prefStore must exist before checkSplashTime and the back handler use it, and initViews
        // must run before checkSplashTime because parsing writes into the grid views.
        prefStore = PrefStore.getInstance(this);
        initGmFlag();
        initViews();
        checkSplashTime();
        requestStoragePermissions();
        loadNativeAd();
    }
}
