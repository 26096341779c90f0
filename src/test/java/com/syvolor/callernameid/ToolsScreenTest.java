/*
 * Robolectric tests of the tool screens opened from the home screen's gallery button. Each test
 * first plants the values a screen reads: a sticky battery broadcast, an advanced clock, Build and
 * TelephonyManager shadows, or contacts in a registered provider. It then builds the activity with
 * setup(), which runs it through create, start and resume, taps views by id and checks the text
 * they show.
 */
package com.syvolor.callernameid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvolor.callernameid.activity.Audio_manager_activity;
import com.syvolor.callernameid.activity.Caller_info_activity;
import com.syvolor.callernameid.activity.Device_info_activity;
import com.syvolor.callernameid.activity.MainActivity;
import com.syvolor.callernameid.activity.Search_user_activity;
import com.syvolor.callernameid.activity.System_usage_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToolsScreenTest {

    /**
     * Reads a view's current text by id; the view must be a TextView (an EditText qualifies), or
     * the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void galleryOpensToolsWhoseTilesOpenTheirScreensAndBackCloses() throws InterruptedException {
        Host.setOnline(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops any intents the home screen started while setting up, so the next call returns the
        // one fired by the gallery button.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.btn_gallery).performClick();
        Intent tools = shadowOf(home).getNextStartedActivity();
        // Builds the tools screen from the exact intent the button fired, so any extras it carries
        // reach the activity.
        Select_Option_Activity activity = Robolectric.buildActivity(Select_Option_Activity.class, tools).setup().get();
        // The ad classes report their loads by posting to the main looper, so the ad overlay can
        // change only after queued tasks run; the condition waits for it to become GONE.
        Host.idleUntil(() -> activity.findViewById(R.id.ll_Ad_Progress).getVisibility() == View.GONE);

        // The interstitial loaded and hid the overlay; the native card is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_Ad_Progress).getVisibility());
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.native_ad_container)).getChildCount());
        // tiles has six ids and screens has five classes, paired by index; for i = 5 (data_usage)
        // the test i < screens.length is false, so the expected component is the Settings data
        // usage page.
        int[] tiles = {R.id.system_usage, R.id.device_info, R.id.audio_manager, R.id.caller_info, R.id.search_user, R.id.data_usage};
        Class<?>[] screens = {System_usage_activity.class, Device_info_activity.class, Audio_manager_activity.class,
                Caller_info_activity.class, Search_user_activity.class};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Each call takes the next queued intent, one per tap; a tile that started nothing
            // would give null here and fail with a NullPointerException.
            String opened = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
            assertEquals(i < screens.length ? screens[i].getName() : "com.android.settings.Settings$DataUsageSummaryActivity", opened);
        }
        // A phone whose Settings lacks the data usage page: the tap only tells the user so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.data_usage).performClick();
        // The toast count covers the whole test, so it also shows that none of the six earlier
        // taps showed a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void systemUsageShowsTheBatteryBroadcastAndUptime() {
        // Level 45 on a scale of 50 is expected as 90.0 percent, while the progress bar holds the
        // raw 45; temperature 315 is in tenths of a degree, so 31.5 *C; voltage 4100 is shown
        // unchanged.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT);
        // Sent sticky so the activity, created afterwards, still receives it when it registers for
        // ACTION_BATTERY_CHANGED; a plain broadcast sent now would be gone by then.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // 3725000 ms is 3725 s = 3600 + 120 + 5, that is 1 hour 2 minutes 5 seconds; the uptime
        // assertion checks only the start of the text, so what follows may vary.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3725000));

        System_usage_activity activity = Robolectric.buildActivity(System_usage_activity.class).setup().get();

        assertEquals("90.0", text(activity, R.id.batt_level_value));
        assertEquals(45, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        assertEquals("USB Charging", text(activity, R.id.batt_status_val));
        assertEquals("Li-ion", text(activity, R.id.batt_tech_val));
        assertEquals("4100", text(activity, R.id.batt_voltage_val));
        assertEquals("31.5 *C", text(activity, R.id.batt_temp_val));
        assertEquals("Over Heat", text(activity, R.id.batt_health_val));
        assertTrue(text(activity, R.id.system_up_time).startsWith("1 hours 2 min. 5 sec."));
    }

    @Test
    public void deviceAndCallerInfoShowThisPhonesValues() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 1");
        ShadowBuild.setVersionRelease("15");
        TelephonyManager telephonyManager = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephonyManager).setSimOperatorName("Acme Mobile");
        shadowOf(telephonyManager).setSimCountryIso("us");
        shadowOf(telephonyManager).setNetworkOperatorName("Acme Net");
        shadowOf(telephonyManager).setNetworkCountryIso("ca");

        assertEquals("Manufacturer: Acme\nModel: Phone 1\nAndroid version: 15",
                text(Robolectric.buildActivity(Device_info_activity.class).setup().get(), R.id.info_text));
        assertEquals("SIM operator: Acme Mobile\nSIM country: us\nNetwork operator: Acme Net\nNetwork country: ca",
                text(Robolectric.buildActivity(Caller_info_activity.class).setup().get(), R.id.info_text));
    }

    @Test
    public void ringerButtonsSetAndShowTheRingerMode() {
        Audio_manager_activity activity = Robolectric.buildActivity(Audio_manager_activity.class).setup().get();
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Each ringer button sets the mode on the AudioManager and rewrites the ringer_mode label.
        activity.findViewById(R.id.ringer_vibrate).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audioManager.getRingerMode());
        assertEquals("Ringer mode: Vibrate", text(activity, R.id.ringer_mode));
        activity.findViewById(R.id.ringer_silent).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audioManager.getRingerMode());
        assertEquals("Ringer mode: Silent", text(activity, R.id.ringer_mode));
        activity.findViewById(R.id.ringer_normal).performClick();
        assertEquals("Ringer mode: Normal", text(activity, R.id.ringer_mode));
    }

    /**
     * Types the query, taps search and reads the results at once, so the search must finish within
     * the click; text from an earlier call stays unless the click rewrites it.
     */
    private static String search(Search_user_activity activity, String query) {
        ((EditText) activity.findViewById(R.id.search_query)).setText(query);
        activity.findViewById(R.id.search_button).performClick();
        return text(activity, R.id.search_results);
    }

    @Test
    public void searchFindsContactsByNameOrNumberAndRefusesAnEmptyQuery() {
        // Registers the test provider under the contacts authority, so both the inserts below and
        // the activity's queries reach it; otherwise Robolectric's resolver has nothing behind
        // that authority.
        Robolectric.buildContentProvider(Host.ContactsProvider.class).create(ContactsContract.AUTHORITY);
        // "ann" is expected to match two names, Anna Smith and Joanne Lee, in insertion order; the
        // apostrophe in O'Neil puts a quote character into a query; "0199" matches only by number.
        String[][] contacts = {{"Anna Smith", "555-0101"}, {"Joanne Lee", "555-0199"}, {"Bob O'Neil", "555-0123"}};
        for (String[] contact : contacts) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, contact[0]);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact[1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
        }
        Search_user_activity activity = Robolectric.buildActivity(Search_user_activity.class).setup().get();

        // The screen asks for READ_CONTACTS while starting; the test reads the first permission of
        // the last request.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Anna Smith: 555-0101\nJoanne Lee: 555-0199", search(activity, "ann"));
        assertEquals("Bob O'Neil: 555-0123", search(activity, "O'Neil"));
        assertEquals("Joanne Lee: 555-0199", search(activity, "0199"));
        assertEquals("No contact found for Zed", search(activity, "Zed"));
        // A blank query runs no search: the results still read the previous "No contact found for
        // Zed", and the field gets an error instead.
        assertEquals("No contact found for Zed", search(activity, " "));
        assertEquals("Enter a name or number", ((EditText) activity.findViewById(R.id.search_query)).getError().toString());
    }
}
