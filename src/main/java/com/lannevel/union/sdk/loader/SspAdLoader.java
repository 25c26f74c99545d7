/*
 * Requests splashes and full-screen videos from SspAds, built from AdUnionTool's context and the
 * slot's unit id. A splash view becomes a UnionSplashAd tagged "ssp", and a failed splash tries
 * the waterfall's next entry before reporting. Full-screen outcomes go to Loaders.fullScreenLoaded
 * and fullScreenFailed.
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.reward.RewardVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;

import ssp.sdk.SspAds;

/**
 * Loads from the ssp network.
 */
public final class SspAdLoader {
    private static final String SDK = "ssp";

    private SspAdLoader() {
    }

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final WaterfallLoader waterfall, String unionKey, long timeoutMs, boolean autoShow) {
        new SspAds(Loaders.context()).loadSplashAd(slot.getUnitId(), (int) timeoutMs, new SspAds.Listener() {
            @Override
            public void onLoaded(View adView) {
                listener.onLoad(new UnionSplashAd(adView, SDK));
            }

            @Override
            public void onFailed(int code, String msg) {
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(code, msg);
                }
            }
        });
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, final RewardVideoRequest request) {
        new SspAds(Loaders.context()).loadFullScreenVideoAd(slot.getUnitId(), new SspAds.Listener() {
            @Override
            public void onLoaded(View adView) {
                // The full-screen result is the loaded View itself, wrapped as the
                // UnionRewardVideoAd's ad object.
                Loaders.fullScreenLoaded(request, adView, SDK);
            }

            @Override
            public void onFailed(int code, String msg) {
                // The chain decides whether to report this failure or go on to a backup.
                Loaders.fullScreenFailed(request, SDK, code, msg);
            }
        });
    }
}
