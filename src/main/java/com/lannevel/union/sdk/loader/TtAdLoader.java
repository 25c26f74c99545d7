/*
 * Requests draw, splash and full-screen ads from TTAdNative, built from AdUnionTool's context
 * alone. Draw ads become UnionDrawVideoAdImpl with an AdInfo whose video duration is converted to
 * milliseconds. A splash becomes a UnionSplashAd tagged "tt". Draw and splash failures try the
 * waterfall's next entry before reporting, and full-screen outcomes go through Loaders to the
 * RewardVideoRequest's chain.
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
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
 * Loads from the TT network.
 */
public final class TtAdLoader {
    private static final String SDK = "tt";

    private TtAdLoader() {
    }

    public static void loadDrawVideoAd(final UnionAdSlot slot, final WaterfallLoader waterfall, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, String unionKey, boolean autoShow) {
        // One id for the whole batch, reported as each ad's request_id.
        final String requestId = UUID.randomUUID().toString();
        new TTAdNative(Loaders.context()).loadDrawFeedAd(slot.getUnitId(), slot.getAdCount(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
                List<UnionDrawVideoAd> list = new ArrayList<>();
                for (TTDrawFeedAd ad : ads) {
                    AdInfo adInfo = Loaders.adInfo(slot, SDK, requestId);
                    adInfo.title = ad.getTitle();
                    // Left null when the ad has no icon.
                    adInfo.iconUrl = ad.getIcon() != null ? ad.getIcon().getImageUrl() : null;
                    // Scaled by 1000 to milliseconds before narrowing to int; a duration of 15 is
                    // stored as 15000.
                    adInfo.videoDuration = (int) (ad.getVideoDuration() * 1000);
                    adInfo.adData = ad;
                    // This constructor takes no scene, unlike the one GdtAdLoader and KsAdLoader
                    // use.
                    list.add(new UnionDrawVideoAdImpl(ad, adInfo, slot));
                }
                listener.onLoad(list);
            }
        });
    }

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final WaterfallLoader waterfall, String unionKey, long timeoutMs, boolean autoShow) {
        // Here the timeout goes as the last argument, after the listener.
        new TTAdNative(Loaders.context()).loadSplashAd(slot.getUnitId(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(code, msg);
                }
            }

            @Override
            public void onSplashAdLoad(View splashView) {
                listener.onLoad(new UnionSplashAd(splashView, SDK));
            }
        }, (int) timeoutMs);
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, final RewardVideoRequest request) {
        new TTAdNative(Loaders.context()).loadFullScreenVideoAd(slot.getUnitId(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Ends the chain or moves it to a backup, as fullScreenFailed decides.
                Loaders.fullScreenFailed(request, SDK, code, msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFeedAd ad) {
                // The full-screen result arrives as a TTFeedAd and is wrapped unchanged.
                Loaders.fullScreenLoaded(request, ad, SDK);
            }
        });
    }
}
