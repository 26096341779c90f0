/*
 * Shows the activity_system_usage layout and places a new SystemInfoFragment into its
 * fragment_container.
 */
package com.syvolor.callernameid.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.syvolor.callernameid.R;
import com.syvolor.callernameid.SystemInfoFragment;

/**
 * Battery and uptime screen: hosts SystemInfoFragment.
 */
public class System_usage_activity extends AppCompatActivity implements SystemInfoFragment.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_usage);

        // This runs on every create, including a re-creation, so a restored fragment in the
        // container is replaced by a fresh one.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, new SystemInfoFragment());
        ft.commit();
    }
}
