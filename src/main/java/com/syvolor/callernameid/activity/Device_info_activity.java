/*
 * Writes Build.MANUFACTURER, Build.MODEL and Build.VERSION.RELEASE as three labelled lines into
 * info_text; reading these fields needs no permission.
 */
package com.syvolor.callernameid.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syvolor.callernameid.R;

/**
 * Shows this phone's manufacturer, model and Android version.
 */
public class Device_info_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as Caller_info_activity, so the view id must stay info_text in
        // both.
        setContentView(R.layout.activity_info);

        ((TextView) findViewById(R.id.info_text)).setText("Manufacturer: " + Build.MANUFACTURER
                + "\nModel: " + Build.MODEL
                + "\nAndroid version: " + Build.VERSION.RELEASE);
    }
}
