/*
 * Loads only splashes, through NoahAds, built from AdUnionTool's context, passing the slot's unit
 * id and the timeout narrowed to int. A loaded view is handed on as a UnionSplashAd tagged "noah".
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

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

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final WaterfallLoader waterfall, String unionKey, long timeoutMs, boolean autoShow) {
        new NoahAds(Loaders.context()).loadSplashAd(slot.getUnitId(), (int) timeoutMs, new NoahAds.Listener() {
            @Override
            public void onLoaded(View adView) {
                listener.onLoad(new UnionSplashAd(adView, SDK));
            }

            @Override
            public void onFailed(int code, String msg) {
                // The error reaches the listener only when the waterfall is null or exhausted;
                // otherwise the next entry is tried.
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(code, msg);
                }
            }
        });
    }
}
