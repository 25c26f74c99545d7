/*
 * Requests draw, splash and full-screen ads from KsLoadManager, built from AdUnionTool's context
 * alone, with no app id. Draw ads become UnionDrawVideoAdImpl with an AdInfo, and a splash becomes
 * a UnionSplashAd tagged "ks". Draw and splash failures try the waterfall's next entry before
 * telling the listener, while full-screen outcomes go to Loaders.fullScreenLoaded and
 * fullScreenFailed.
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.reward.RewardVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads from the KS network.
 */
public final class KsAdLoader {
    private static final String SDK = "ks";

    private KsAdLoader() {
    }

    public static void loadDrawVideoAd(final UnionAdSlot slot, final WaterfallLoader waterfall, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, String unionKey, boolean autoShow) {
        // Shared by all ads of this load as their request_id.
        final String requestId = UUID.randomUUID().toString();
        new KsLoadManager(Loaders.context()).loadDrawAd(slot.getUnitId(), slot.getAdCount(), new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The listener sees the error only when Loaders.loadNext finds no waterfall entry
                // to go on with.
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> ads) {
                List<UnionDrawVideoAd> list = new ArrayList<>();
                for (KsDrawAd ad : ads) {
                    AdInfo adInfo = Loaders.adInfo(slot, SDK, requestId);
                    adInfo.title = ad.getTitle();
                    // Copied without conversion, as GdtAdLoader does; only TtAdLoader converts.
                    adInfo.videoDuration = ad.getVideoDuration();
                    adInfo.adData = ad;
                    list.add(new UnionDrawVideoAdImpl(ad, adInfo, slot.getScene(), slot));
                }
                listener.onLoad(list);
            }
        });
    }

    /**
     * The KS splash load takes no timeout.
     */
    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final WaterfallLoader waterfall, String unionKey, boolean autoShow) {
        // Only the unit id and listener are passed, so a caller's timeout has no effect on this
        // network.
        new KsLoadManager(Loaders.context()).loadSplashScreenAd(slot.getUnitId(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onSplashScreenAdLoad(View splashView) {
                listener.onLoad(new UnionSplashAd(splashView, SDK));
            }
        });
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, final RewardVideoRequest request) {
        new KsLoadManager(Loaders.context()).loadFullScreenVideoAd(slot.getUnitId(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Hands the failure to the RewardVideoRequest's chain, which either reports it or
                // moves to a backup.
                Loaders.fullScreenFailed(request, SDK, code, msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(KsDrawAd ad) {
                // The full-screen result arrives as a KsDrawAd and is wrapped as it is.
                Loaders.fullScreenLoaded(request, ad, SDK);
            }
        });
    }
}
