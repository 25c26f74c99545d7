package com.lannevel.union.sdk.loader;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;

import noah.sdk.NoahAds;

/**
 * Loads from the noah network.
 */
public final class NoahAdLoader {
    private static final String SDK = "noah";

    private NoahAdLoader() {
    }

    public static void loadSplashAd(UnionAdSlot slot, UnionSplashAd.UnionSplashAdListener listener, WaterfallLoader waterfall, String unionKey, long timeoutMs, boolean autoShow) {
        new NoahAds(Loaders.context()).loadSplashAd(slot.getUnitId(), (int) timeoutMs, Loaders.splashListener(listener, waterfall, SDK));
    }
}
