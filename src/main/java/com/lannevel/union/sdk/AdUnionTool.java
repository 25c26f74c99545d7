package com.lannevel.union.sdk;

import android.app.Application;
import android.content.Context;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The SDK's singleton. The app calls init once with its Context and the ad settings.
 */
public final class AdUnionTool {
    /**
     * Created with the class, so getAdTool never returns null.
     */
    private static final AdUnionTool adTool = new AdUnionTool();
    private Context context;

    private AdUnionTool() {
    }

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public void init(Context context, AdSetting setting) {
        // The application context, so no Activity is held; the cast to Application below relies on
        // it.
        this.context = context.getApplicationContext();
        // The adx SDK keeps the settings; getAppId reads them back from it.
        AdTool.getAdTool().init(this.context, setting);
        ((Application) this.context).registerActivityLifecycleCallbacks(UnionActivityUtils.getInstance());
    }

    /**
     * Null until init; every loader reads it.
     */
    public Context getContext() {
        return context;
    }

    /**
     * That network's app id from the settings, or null when they hold none.
     */
    public String getAppId(String sdkName) {
        return AdTool.getAdTool().getAdxManager().getAppId(sdkName);
    }
}
