package com.syvolor.callernameid.activity;

import android.os.Bundle;
import android.support.v4.app.q_2;
import android.support.v7.app.c_2;

import com.syvolor.callernameid.R;
import com.syvolor.callernameid.SystemInfoFragment;

/**
 * Battery and uptime screen: hosts SystemInfoFragment.
 */
public class System_usage_activity extends c_2 implements SystemInfoFragment.Callback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_usage);

        q_2 ft = f().a();
        ft.b(R.id.fragment_container, new SystemInfoFragment());
        ft.c();
    }
}
