/*
 * Robolectric tests of MainActivity's home screen, its exit screen and ApiClient, run against a
 * local ApiServer whose files live in a temporary folder. setUp writes the app list that the home
 * screen fetches, starts the server and points AppConfig.apiBaseUrl at its port. Each test sets
 * the network state through Host and starts the activity, waiting until the grid has an adapter.
 * It then checks started intents, toasts, views, stored preferences and the POSTs the server
 * received.
 */
package com.syvolor.callernameid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syvolor.callernameid.activity.BackActivity;
import com.syvolor.callernameid.activity.MainActivity;
import com.syvolor.callernameid.activity.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import apiserver.ApiServer;
import app.config.ApiClient;
import app.config.AppConfig;
import util.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * A new server is made for each test and stopped in tearDown; per the assertions, its posts
     * list records each POST as the path, a space, then the body.
     */
    ApiServer server;

    @Before
    public void setUp() throws IOException {
        serveApps("Call Blocker", "Flash Alerts");
        server = new ApiServer(folder.getRoot(), 0);
        // AppConfig.apiBaseUrl is static, so the activities and ApiClient calls in each test reach
        // this test's server through it.
        AppConfig.apiBaseUrl = "http://localhost:" + server.getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a JSON body whose data array holds application_name, application_link and icon
     * objects, each link made distinct by the name's hashCode. It writes the body to main_12/641
     * under the server root, replacing any earlier content. Calling it in the middle of a test
     * changes what the next fetch returns.
     */
    private void serveApps(String... names) throws IOException {
        StringBuilder data = new StringBuilder();
        for (String name : names) {
            // The comma goes only before the second and later objects, since data is empty only
            // while the first is appended.
            data.append(data.length() == 0 ? "" : ",").append("{\"application_name\":\"").append(name)
                    .append("\",\"application_link\":\"https://apps.example/").append(name.hashCode()).append("\",\"icon\":\"i.png\"}");
        }
        File file = new File(folder.getRoot(), "main_12/641");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"ac_link\":\"https://apps.example/dev\",\"privacy_link\":\"https://apps.example/privacy\",\"data\":[" + data + "]}").getBytes());
    }

    /**
     * Host keeps the network state until it is changed, so offline tests must set it before start.
     */
    private MainActivity startOffline() throws InterruptedException {
        Host.setOnline(false);
        return start();
    }

    private MainActivity start() throws InterruptedException {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // start returns once the grid has an adapter, which the tests treat as the home screen
        // being ready.
        Host.idleUntil(() -> ((GridView) activity.findViewById(R.id.grid_More_Apps)).getAdapter() != null);
        return activity;
    }

    private boolean clickMenu(MainActivity activity, int itemId) {
        activity.findViewById(R.id.popupmenu).performClick();
        // The popup menu opens as a popup window whose content is a ListView of MenuItems, reached
        // through Robolectric's latest-popup shadow.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                // Returns performItemClick's result, or false when no item has that id, so callers
                // can assert that the item exists.
                return list.performItemClick(null, i, 0);
            }
        }
        return false;
    }

    private Intent nextStarted(MainActivity activity) {
        // Pops the oldest started intent not yet read, and gives null when none remain.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void offlineStartOpensHomeFullScreenAsksForPermissionsAndShowsNoAd() throws InterruptedException {
        MainActivity activity = startOffline();

        // The home window must have FLAG_FULLSCREEN set.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The overlay screen and the runtime permission request; write-settings is granted here.
        Set<String> started = new HashSet<>();
        // Draining the whole queue collects every action, and the set comparison ignores the order
        // in which they started.
        for (Intent intent; (intent = nextStarted(activity)) != null; ) {
            started.add(intent.getAction());
        }
        assertEquals(new HashSet<>(Arrays.asList(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, PackageManager.ACTION_REQUEST_PERMISSIONS)), started);
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.banner_layout).getVisibility());
        // Offline, the preferences file named after the package holds "0" under "gm", where an
        // online start stores "1".
        assertEquals("0", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("gm", ""));
        // No install report is sent without a network.
        assertTrue(server.posts.isEmpty());
    }

    @Test
    public void firstOnlineStartReportsInstallOnceFillsGridAndShowsAdCard() throws InterruptedException {
        Host.setOnline(true);
        MainActivity activity = start();
        // The install POST comes from a background thread, so the test waits for it instead of
        // checking at once.
        Host.idleUntil(() -> !server.posts.isEmpty());

        // Exactly one report is sent, form-encoded, with the spaces of the app name sent as '+'.
        assertEquals(Arrays.asList("app_install/641 app_name=Caller+Name+ID&package=com.syvolor.callernameid"), server.posts);
        assertEquals("1", activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("gm", ""));
        GridView grid = activity.findViewById(R.id.grid_More_Apps);
        assertEquals(Arrays.asList("Call Blocker", "Flash Alerts"), MainActivity.appNames);
        assertEquals(2, grid.getAdapter().getCount());
        // Online, the lll container shows, the banner hides and exactly one ad view is added.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.banner_layout).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.native_ad_container)).getChildCount());

        shadowOf(activity).clearNextStartedActivities();
        // Position 1 is "Flash Alerts", so the started intent must carry the link built from that
        // name's hashCode.
        grid.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("https://apps.example/" + "Flash Alerts".hashCode()), nextStarted(activity).getData());

        start();
        // A second start with the same stored state must not report again; the 300 ms sleep gives
        // a stray background POST time to arrive before the count is checked.
        Thread.sleep(300);
        assertEquals(1, server.posts.size());
    }

    @Test
    public void splashCacheServesSixHoursAndAnyAgeOfflineThenIsFetchedAgain() throws Exception {
        Host.setOnline(true);
        start();
        // The server now serves a different list, which only a fresh fetch would show.
        serveApps("Ringtone Maker");

        start();
        // Within six hours of the first fetch the cached list is served, so the new list is not
        // seen.
        assertEquals(Arrays.asList("Call Blocker", "Flash Alerts"), MainActivity.appNames);

        PrefStore prefStore = PrefStore.getInstance(RuntimeEnvironment.getApplication());
        // Back-dates the stored fetch time by 7 * 3600 * 1000 = 25,200,000 ms, which is seven
        // hours and past the six-hour limit, in the dd-MM-yyyy HH:mm:ss form the app reads.
        prefStore.setValue("time_of_get_app_splash", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 3600 * 1000L)));
        Host.setOnline(false);
        start();
        // Offline, the stale cache is still used rather than leaving the grid empty.
        assertEquals(Arrays.asList("Call Blocker", "Flash Alerts"), MainActivity.appNames);

        Host.setOnline(true);
        start();
        // Online with a stale cache, the list is fetched again and replaces the cache.
        assertEquals(Arrays.asList("Ringtone Maker"), MainActivity.appNames);
    }

    @Test
    public void splashLinksLeadMyCreationMoreAndPrivacyAndRateOpensMarket() throws InterruptedException {
        Host.setOnline(true);
        MainActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.btn_mycreation).performClick();
        // The My Creation button and the More menu item both open the developer link taken from
        // the served ac_link field.
        assertEquals(Uri.parse("https://apps.example/dev"), nextStarted(activity).getData());
        assertTrue(clickMenu(activity, R.id.more));
        assertEquals(Uri.parse("https://apps.example/dev"), nextStarted(activity).getData());
        activity.findViewById(R.id.btn_rate).performClick();
        // Rate, from the button or from the menu, opens the store page for this package.
        assertEquals(Uri.parse("market://details?id=com.syvolor.callernameid"), nextStarted(activity).getData());
        clickMenu(activity, R.id.rate);
        assertEquals(Uri.parse("market://details?id=com.syvolor.callernameid"), nextStarted(activity).getData());

        clickMenu(activity, R.id.privacy_policy);
        Intent privacy = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), privacy.getComponent().getClassName());
        // Builds the WebActivity from the started intent so the test can read the URL its WebView
        // loaded. That URL must equal the served privacy_link, which shows that
        // AppConfig.privacyPolicyUrl was set from the fetched data.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, privacy).setup().get();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://apps.example/privacy", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void offlineRateMoreAndPrivacyOnlyToast() throws InterruptedException {
        MainActivity activity = startOffline();
        shadowOf(activity).clearNextStartedActivities();
        activity.findViewById(R.id.btn_rate).performClick();
        // Each of the three offline actions shows a toast instead of starting anything.
        assertEquals("Chek Your Internet Connection", ShadowToast.getTextOfLatestToast());
        clickMenu(activity, R.id.more);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        clickMenu(activity, R.id.privacy_policy);
        // The text of the privacy item's toast is not checked, only that it is the third toast.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(nextStarted(activity));
    }

    @Test
    public void shareSendsBannerImageWithStoreUrl() throws InterruptedException {
        // Registers Host.MediaProvider under the "media" authority so that the share flow's image
        // insert and file write reach it.
        Robolectric.buildContentProvider(Host.MediaProvider.class).create("media");
        MainActivity activity = startOffline();
        shadowOf(activity).clearNextStartedActivities();

        // Storage permission denied: the image can't be saved, so nothing is shared and the user is told.
        clickMenu(activity, R.id.share);
        // A denied first share must start nothing and show exactly one toast.
        assertNull(nextStarted(activity));
        assertEquals(1, ShadowToast.shownToastCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickMenu(activity, R.id.share);
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppConfig.storeUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        // The id is 2 because the denied attempt's insert had already bumped the provider's
        // counter before its file open failed.
        assertEquals(Uri.parse("content://media/external/images/media/2"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backOnlineOpensExitScreenWhoseButtonsExitOrReturnHome() throws InterruptedException {
        Host.setOnline(true);
        MainActivity activity = start();
        shadowOf(activity).clearNextStartedActivities();

        activity.onBackPressed();
        // Online, Back finishes the home screen and starts BackActivity.
        assertTrue(activity.isFinishing());
        Intent exit = nextStarted(activity);
        assertEquals(BackActivity.class.getName(), exit.getComponent().getClassName());

        BackActivity back = Robolectric.buildActivity(BackActivity.class, exit).setup().get();
        back.findViewById(R.id.exit_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
        // A new BackActivity is built from the same intent, because the previous one is already
        // finishing.
        back = Robolectric.buildActivity(BackActivity.class, exit).setup().get();
        back.findViewById(R.id.exit_yes).performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    public void backOfflineWithoutExitJsonAsksForSecondPress() throws InterruptedException {
        MainActivity activity = startOffline();

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Offline, with no exit data, the first press only shows a toast and the second press
        // finishes.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void apiClientFailsOnMissingPathAndUnreachableServer() {
        final List<Integer> codes = new ArrayList<>();
        ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(int code, String response) {
                codes.add(code);
            }

            @Override
            public void onFailure(int code, String response) {
                codes.add(code);
            }
        };
        // No file exists at main_12/1, so the server answers 404 and the callback's onFailure
        // records it.
        ApiClient.sendRequest("", "main_12/1", false, callback);
        server.stop();
        // The server is stopped, so the connection fails and the code is -1.
        ApiClient.sendRequest("", "main_12/641", false, callback);
        // The codes are in call order because sendRequest returns only after its callback has run.
        assertEquals(Arrays.asList(404, -1), codes);
    }
}
