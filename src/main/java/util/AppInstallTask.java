/*
 * Posts the app name and this package's name, form-encoded, to app_install/ followed by
 * AppConfig.appCode. It runs on a new thread because ApiClient blocks. The callbacks are empty, so
 * the outcome is never read or retried.
 */
package util;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.config.ApiClient;
import app.config.AppConfig;

/**
 * Reports this install (app name and package) to the API with a POST, on a background thread.
 */
public class AppInstallTask {

    private final Context context;

    public AppInstallTask(Context context) {
        this.context = context;
    }

    public void execute(final String appName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // URLEncoder turns spaces into '+', so "Caller Name ID" is sent as
                    // app_name=Caller+Name+ID.
                    String params = "app_name=" + URLEncoder.encode(appName, "UTF-8")
                            + "&package=" + URLEncoder.encode(context.getPackageName(), "UTF-8");
                    ApiClient.sendRequest(params, "app_install/" + AppConfig.appCode, true, new ApiClient.ApiCallback() {
                        @Override
                        public void onSuccess(int code, String response) {
                        }

                        @Override
                        public void onFailure(int code, String response) {
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
