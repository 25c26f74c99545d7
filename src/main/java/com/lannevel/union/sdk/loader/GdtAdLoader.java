/*
 * Turns a filled-in UnionAdSlot into GDTAdNative requests for draw, splash and full-screen ads.
 * Each client is built from AdUnionTool's context and the slot's app id, and each request uses the
 * slot's unit id. Draw ads come back wrapped in UnionDrawVideoAdImpl with an AdInfo, and splashes
 * come back as a UnionSplashAd tagged "gdt". On a draw or splash failure, Loaders.loadNext hands
 * the request to the waterfall's next entry, and the listener hears the error only when none is
 * left. Full-screen results go instead to Loaders.fullScreenLoaded and fullScreenFailed, which
 * steer the RewardVideoRequest's chain.
 */
package com.lannevel.union.sdk.loader;

import android.view.View;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.reward.RewardVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;
import com.qq.e.ads.nativ.GDTAdNative;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Loads from the GDT network, under the slot's app id.
 */
public final class GdtAdLoader {
    private static final String SDK = "gdt";

    private GdtAdLoader() {
    }

    public static void loadDrawVideoAd(final UnionAdSlot slot, final WaterfallLoader waterfall, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, String unionKey, boolean autoShow) {
        // One id per load call, so every ad of this batch carries the same request_id in the
        // events AdEventReporter sends.
        final String requestId = UUID.randomUUID().toString();
        new GDTAdNative(Loaders.context(), slot.getAppId()).loadNativeUnifiedAd(slot.getUnitId(), slot.getAdCount(), new GDTAdNative.NativeUnifiedADListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                List<UnionDrawVideoAd> list = new ArrayList<>();
                for (NativeUnifiedADData ad : ads) {
                    AdInfo adInfo = Loaders.adInfo(slot, SDK, requestId);
                    adInfo.title = ad.getTitle();
                    // Left null when the ad has no app info.
                    adInfo.appName = ad.getAppMiitInfo() != null ? ad.getAppMiitInfo().getAppName() : null;
                    adInfo.iconUrl = ad.getIconUrl();
                    // Stored without conversion, whereas TtAdLoader multiplies its network's value
                    // by 1000.
                    adInfo.videoDuration = ad.getVideoDuration();
                    adInfo.adData = ad;
                    // The scene is passed on here, unlike TtAdLoader, which uses the constructor
                    // without it.
                    list.add(new UnionDrawVideoAdImpl(ad, adInfo, slot.getScene(), slot));
                }
                listener.onLoad(list);
            }

            @Override
            public void onNoAD(AdError error) {
                // If the waterfall is null or exhausted, loadNext returns false and the network's
                // own error code and message reach the listener.
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
    }

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, final WaterfallLoader waterfall, String unionKey, long timeoutMs, boolean autoShow) {
        // The timeout is narrowed to int; 3000 stays 3000.
        new GDTAdNative(Loaders.context(), slot.getAppId()).loadSplashAd(slot.getUnitId(), (int) timeoutMs, new GDTAdNative.SplashADListener() {
            @Override
            public void onADLoaded(View splashView) {
                listener.onLoad(new UnionSplashAd(splashView, SDK));
            }

            @Override
            public void onNoAD(AdError error) {
                if (!Loaders.loadNext(waterfall, SDK)) {
                    listener.onError(error.getErrorCode(), error.getErrorMsg());
                }
            }
        });
    }

    public static void loadFullScreenVideoAd(UnionAdSlot slot, final RewardVideoRequest request) {
        new GDTAdNative(Loaders.context(), slot.getAppId()).loadFullScreenVideoAd(slot.getUnitId(), new GDTAdNative.NativeUnifiedADListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> ads) {
                // Only the first ad of the list becomes the full-screen ad.
                Loaders.fullScreenLoaded(request, ads.get(0), SDK);
            }

            @Override
            public void onNoAD(AdError error) {
                // Never calls loadNext itself; fullScreenFailed decides whether the chain ends or
                // goes on.
                Loaders.fullScreenFailed(request, SDK, error.getErrorCode(), error.getErrorMsg());
            }
        });
    }
}
