package com.syvolor.callernameid.activity;

import android.os.Bundle;
import android.support.v7.app.c_2;
import android.webkit.WebView;

import app.config.AppConfig;

/**
 * Shows the privacy policy page, AppConfig.privacyPolicyUrl.
 */
public class WebActivity extends c_2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppConfig.privacyPolicyUrl);
    }
}
