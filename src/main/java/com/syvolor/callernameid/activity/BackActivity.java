/*
 * Two-button exit screen: Yes ends the task's activities, and No relaunches the home screen and
 * closes this one.
 */
package com.syvolor.callernameid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.syvolor.callernameid.R;

/**
 * Exit screen opened by the home screen's back press: Yes closes the app, No opens the home
 * screen again.
 */
public class BackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);

        findViewById(R.id.exit_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and the ones below it in the task that
                // share its affinity, not just this screen.
                finishAffinity();
            }
        });
        findViewById(R.id.exit_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BackActivity.this, MainActivity.class));
                // Finishing after the start keeps this screen off the back stack, so Back from
                // home does not return here.
                finish();
            }
        });
    }
}
