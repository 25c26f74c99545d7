/*
 * Stand-in for the adx SDK's entry point (the maker's separate ad-exchange SDK, which can't be had
 * here): keeps the context and answers from the settings that the app hands to init.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.entity.AdSetting;

public final class AdTool {
    private static final AdTool adTool = new AdTool();
    private Context context;
    private AdxManager adxManager;

    private AdTool() {
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public void init(Context context, AdSetting setting) {
        this.context = context;
        this.adxManager = new AdxManager(setting);
    }

    public Context getContext() {
        return context;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
