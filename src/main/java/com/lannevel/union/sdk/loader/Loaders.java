package com.lannevel.union.sdk.loader;

import android.content.Context;

import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.reward.RewardVideoRequest;
import com.lannevel.union.sdk.waterfall.WaterfallLoader;

/**
 * What every network's loader does alike.
 */
final class Loaders {
    private Loaders() {
    }

    static Context context() {
        // Null until AdUnionTool.init has run.
        return AdUnionTool.getAdTool().getContext();
    }

    /**
     * An AdInfo with what the slot gives (the waterfall entry's cpm, position and validity) and
     * the load's source and request id; the loader adds what the network ad gives.
     */
    static AdInfo adInfo(UnionAdSlot slot, String sdkName, String requestId) {
        // Slot values are read at call time, inside the load callback.
        AdInfo adInfo = new AdInfo();
        adInfo.source = sdkName;
        adInfo.requestId = requestId;
        adInfo.cpm = slot.getCpm();
        adInfo.wfSort = slot.getWf_sort();
        adInfo.validTime = slot.getValid_time();
        return adInfo;
    }

    /**
     * After a draw or splash failure: goes on down the waterfall while it has entries left.
     * False when there is none to go on with, so the caller reports the error.
     */
    static boolean loadNext(WaterfallLoader waterfall, String sdkName) {
        // A null waterfall means a load with no chain, so the caller reports the error itself.
        if (waterfall == null || waterfall.isExhausted()) {
            return false;
        }
        // Passes the failing network's name on to the waterfall.
        waterfall.loadAd(sdkName);
        return true;
    }

    /**
     * After a full-screen failure: the chain reports the final failure, or goes on with its first
     * backup after the first failure and with the next one after a later failure.
     */
    static void fullScreenFailed(RewardVideoRequest request, String sdkName, int code, String msg) {
        // True once the chain has reported the failure; nothing more is loaded.
        if (request.waterfall.onError(code, msg)) {
            return;
        }
        // No failedSdk yet means this is the first failure.
        if (request.failedSdk == null) {
            request.waterfall.loadAd(sdkName);
        } else {
            request.waterfall.loadNext(sdkName);
        }
    }

    static void fullScreenLoaded(RewardVideoRequest request, Object ad, String sdkName) {
        // Tagged with the network name so the app can cast getAd by source.
        request.waterfall.onAdLoaded(new UnionRewardVideoAd(ad, sdkName));
    }
}
