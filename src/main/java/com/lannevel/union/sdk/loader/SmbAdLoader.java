/*
 * Loads only splashes, through SmbAds, built from AdUnionTool's context, with the slot's unit id
 * and an int timeout. Success hands the view on as a UnionSplashAd tagged "smb".
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;

import smb.sdk.SmbAds;

/**
 * Loads from the smb network.
 */
public final class SmbAdLoader {
    private static final String SDK = "smb";

    private SmbAdLoader() {
    }

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final WaterfallLoader waterfall, String unionKey, long timeoutMs, boolean autoShow) {
        new SmbAds(Loaders.context()).loadSplashAd(slot.getUnitId(), (int) timeoutMs, new SmbAds.Listener() {
            @Override
            public void onLoaded(View adView) {
                listener.onLoad(new UnionSplashAd(adView, SDK));
            }

            @Override
            public void onFailed(int code, String msg) {
                // Failure first moves the waterfall on; the listener gets the code and message
                // only when Loaders.loadNext returns false.
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(code, msg);
                }
            }
        });
    }
}
