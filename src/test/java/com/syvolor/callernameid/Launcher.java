/*
 * Builds MainActivity through its full start, waits for the more-apps grid to get an adapter, then
 * prints two things. The first is every visible non-empty text found by a depth-first walk of the
 * window's views. The second is each grid item's app_name, read from the adapter. The walk skips
 * the grid's own children, so grid items appear only in the adapter loop.
 */
package com.syvolor.callernameid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.syvolor.callernameid.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs MainActivity inside Robolectric, online, against the API at
 * AppConfig.apiBaseUrl, and prints what the home screen shows. Not part of the test run; the
 * README says how to start it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws InterruptedException {
        Host.setOnline(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.grid_More_Apps);
        Host.idleUntil(() -> grid.getAdapter() != null);
        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println("Home screen shows:" + screen);
        // If the grid never gets an adapter, only the screen text is printed.
        if (grid.getAdapter() != null) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Asks the adapter for a new item view per position, passing no view to reuse.
                System.out.println("More apps: " + grid.getAdapter().getView(i, null, grid).<TextView>findViewById(R.id.app_name).getText());
            }
        }
    }

    private static void describe(View view, StringBuilder screen) {
        // A view that is not VISIBLE takes its whole subtree out of the printout.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
