/*
 * Fills one text view with the SIM and network operator names and their country codes, read from
 * TelephonyManager, after asking for READ_PHONE_STATE when it is not held.
 */
package com.syvolor.callernameid.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.syvolor.callernameid.R;

import compat.PermissionHelper;

/**
 * Shows this phone's SIM and network operator and their countries.
 */
public class Caller_info_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        if (PermissionHelper.checkPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous: the text below is built at once in this same onCreate
            // and is not rebuilt when the answer for request code 20 arrives.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 20);
        }

        // Uses the activity_info layout and its info_text view, which Device_info_activity uses as
        // well.
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        ((TextView) findViewById(R.id.info_text)).setText("SIM operator: " + telephonyManager.getSimOperatorName()
                + "\nSIM country: " + telephonyManager.getSimCountryIso()
                + "\nNetwork operator: " + telephonyManager.getNetworkOperatorName()
                + "\nNetwork country: " + telephonyManager.getNetworkCountryIso());
    }
}
