/*
 * Pairs an Activity with two mutable lists of untyped objects, items and pendingItems, for callers
 * to fill.
 */
package com.syvolor.callernameid;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityHolder {

    Activity activity;
    public ArrayList<Object> items = new ArrayList<>();
    public ArrayList<Object> pendingItems = new ArrayList<>();

    public ActivityHolder(Activity activity){
        this.activity = activity;
    }


}
