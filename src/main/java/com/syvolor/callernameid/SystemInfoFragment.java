/*
 * Shows battery status and system uptime in a fragment. onCreateView inflates the layout, takes
 * one snapshot of the sticky battery broadcast into batteryIntent, binds the views, then calls
 * refreshViews. refreshViews fills each view from that snapshot through the getter methods and
 * formats uptime. onResume calls refreshViews again without taking a new snapshot, so only uptime
 * changes between refreshes.
 */
package com.syvolor.callernameid;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SystemInfoFragment extends Fragment {

    private Callback listener;

    private String firstParam;
    private String secondParam;

    public SystemInfoFragment() {
    }

    Intent batteryIntent;
    View rootView;

    TextView levelView;
    TextView statusView;
    TextView technologyView;
    TextView voltageView;
    TextView temperatureView;
    TextView healthView;
    ProgressBar levelProgress;
    TextView uptimeView;

    /**
     * Splits elapsed time since boot into days, hours, minutes and seconds, keeping the remainder
     * after each unit. A unit is printed only when the remainder is strictly greater than it, so
     * zero units are left out and under one second gives an empty string. Example: 90062000 ms
     * gives "1 days 1 hours 1 min. 2 sec.".
     */
    private String formatUptime() {
        long uptime = SystemClock.elapsedRealtime();

        StringBuffer sb = new StringBuffer("");
        if (uptime > DateUtils.DAY_IN_MILLIS) {
            sb.append(uptime / DateUtils.DAY_IN_MILLIS);
            sb.append(" days ");
            uptime %= DateUtils.DAY_IN_MILLIS;
        }

        if (uptime > DateUtils.HOUR_IN_MILLIS) {
            sb.append(uptime / DateUtils.HOUR_IN_MILLIS);
            sb.append(" hours ");
            uptime %= DateUtils.HOUR_IN_MILLIS;
        }

        if (uptime > DateUtils.MINUTE_IN_MILLIS) {
            sb.append(uptime / DateUtils.MINUTE_IN_MILLIS);
            sb.append(" min. ");
            uptime %= DateUtils.MINUTE_IN_MILLIS;
        }

        if (uptime > DateUtils.SECOND_IN_MILLIS) {
            sb.append(uptime / DateUtils.SECOND_IN_MILLIS);
            sb.append(" sec.");
            uptime %= DateUtils.SECOND_IN_MILLIS;
        }


        return sb.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate((R.layout.fragment_system_info_page1), container, false);

        // A null receiver just returns the last sticky battery status broadcast
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The snapshot is taken once here, and every getter below reads from it, so battery values
        // stay as they were when the view was created.
        batteryIntent = getActivity().registerReceiver(null, iFilter);

        levelView = rootView.findViewById(R.id.batt_level_value);
        statusView = rootView.findViewById(R.id.batt_status_val);
        technologyView = rootView.findViewById(R.id.batt_tech_val);
        voltageView = rootView.findViewById(R.id.batt_voltage_val);
        temperatureView = rootView.findViewById(R.id.batt_temp_val);
        healthView = rootView.findViewById(R.id.batt_health_val);
        levelProgress = rootView.findViewById(R.id.progressBar);
        uptimeView = rootView.findViewById(R.id.system_up_time);
        
        refreshViews();


        return (rootView);
    }

    /**
     * Each view is null-checked, so a call made before onCreateView has bound the views does
     * nothing for that view.
     */
    public void refreshViews() {
        if (levelView != null) {
            // getBatteryLevelPercent also sets levelProgress as a side effect, so this call keeps
            // the progress bar in step with the text.
            levelView.setText(String.valueOf(getBatteryLevelPercent()));
        }

        if (statusView != null) {
            statusView.setText(getPluggedText());
        }

        if (technologyView != null) {
            technologyView.setText(getTechnology());
        }

        if (voltageView != null) {
            voltageView.setText(getVoltageText());
        }

        if (temperatureView != null) {
            temperatureView.setText(getTemperatureText());
        }

        if (healthView != null) {
            healthView.setText(getHealthText());
        }

        if (uptimeView != null) {
            uptimeView.setText(formatUptime());
        }
    }

    public String getHealthText() {
        String result = "";

        // A missing health extra defaults to the unknown constant, and any value not listed below
        // also falls through to "Unknown".
        int health = batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
            result = "Good";
        } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            result = "Over Heat";
        } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
            result = "Dead";
        } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            result = "Over Voltage";
        } else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            result = "Unspecified Failure";
        } else{
            result = "Unknown";
        }

        return(result);
    }


    public  String getPluggedText() {
        // The default of -1, like any value other than AC, USB or wireless, leaves the "NOT
        // Charging" text in place.
        int plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        String result = "NOT Charging";

        switch(plugged) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                result = "AC Charging";
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                result = "USB Charging";
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                result = "WIRELESS Charging";
                break;
        }

        return (result);
    }

    public float getBatteryLevelPercent() {
        // Stays at 50 when either extra is missing, and in that case the progress bar is left
        // unchanged.
        float result = 50.0f;

        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if ((level != -1) && (scale != -1) ) {
            // The progress bar gets the raw level rather than the computed percentage.
            levelProgress.setProgress(level);
            // Level divided by scale, times 100. Example: level 45 and scale 100 give 45.0.
            result = ((float) level / (float) scale) * 100.0f;
        }

        return(result);
    }

    public String getTechnology() {
        Bundle extras = batteryIntent.getExtras();
        // Bundle.getString returns null when the technology extra is absent.
        return extras.getString(BatteryManager.EXTRA_TECHNOLOGY);
    }

    public String getVoltageText() {
        // The raw integer extra is shown as is, and "-1" appears when the extra is missing.
        return String.valueOf(batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1));
    }

    public String getTemperatureText() {
        // The extra is in tenths of a degree, so 315 gives "31.5 *C". A missing extra gives "-0.1
        // *C".
        return String.valueOf(batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10.0f) + " *C";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional. Without them both fields stay null.
        if (this.getArguments() != null) {
            firstParam = this.getArguments().getString("param1");
            secondParam = this.getArguments().getString("param2");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshViews();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the callback reference once the fragment leaves its activity.
        listener = null;
    }


    public interface Callback {
    }
}
