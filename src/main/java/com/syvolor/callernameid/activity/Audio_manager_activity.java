/*
 * Reads and sets the phone's ringer mode through AudioManager. onCreate asks for
 * MODIFY_AUDIO_SETTINGS when it is missing, keeps the AudioManager and the label, registers this
 * activity as the click listener of three buttons and shows the current mode. onClick sets the
 * mode for the tapped button and then reads it back. The label therefore shows what the system
 * reports, not what was asked.
 */
package com.syvolor.callernameid.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.syvolor.callernameid.R;

import compat.PermissionHelper;

/**
 * Shows the ringer mode; the Normal, Vibrate and Silent buttons set it.
 */
public class Audio_manager_activity extends AppCompatActivity implements View.OnClickListener {

    AudioManager audioManager;
    TextView ringerModeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_manager);

        if (PermissionHelper.checkPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 30 comes back in this activity's onRequestPermissionsResult; the rest
            // of the screen is set up whatever the answer.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, 30);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        ringerModeView = findViewById(R.id.ringer_mode);
        findViewById(R.id.ringer_normal).setOnClickListener(this);
        findViewById(R.id.ringer_vibrate).setOnClickListener(this);
        findViewById(R.id.ringer_silent).setOnClickListener(this);
        showRingerMode();
    }

    @Override
    public void onClick(View view) {
        // A click from any other view changes nothing but still refreshes the label.
        switch (view.getId()) {
            case R.id.ringer_normal:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case R.id.ringer_vibrate:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                break;
            case R.id.ringer_silent:
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
        }
        showRingerMode();
    }

    private void showRingerMode() {
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                ringerModeView.setText("Ringer mode: Silent");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                ringerModeView.setText("Ringer mode: Vibrate");
                break;
            // Normal, and any other value the system reports, show as Normal.
            default:
                ringerModeView.setText("Ringer mode: Normal");
        }
    }
}
