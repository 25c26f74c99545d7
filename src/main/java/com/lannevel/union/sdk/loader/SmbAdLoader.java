package com.lannevel.union.sdk.loader;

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

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallLoader waterfall, String unionKey, long timeoutMs, boolean autoShow) {
        new SmbAds(Loaders.context()).loadSplashAd(slot.getUnitId(), (int) timeoutMs, Loaders.splashListener(listener, waterfall, SDK));
    }
}
