/*
 * Uses a WebView built in code as the whole content view and loads AppConfig.privacyPolicyUrl into
 * it once, on create.
 */
package com.syvolor.callernameid.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import app.config.AppConfig;

/**
 * Shows the privacy policy page, AppConfig.privacyPolicyUrl.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppConfig.privacyPolicyUrl);
    }
}
