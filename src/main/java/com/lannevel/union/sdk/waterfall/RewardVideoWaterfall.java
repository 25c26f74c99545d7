/*
 * Supplies backup full-screen video loads for a reward-video request, using the backup network
 * list the ad manager returns for the slot id. Both loadAd and loadNext take the front entry of
 * that list, remove it, and call loadSdk, which posts the network-specific load to the main
 * thread. loadAd also records the failed network on the request and can skip an entry that names
 * it. When no backups remain, onError reports the error to the request's listener. onAdLoaded
 * passes the loaded ad on to the request's load listener.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.reward.RewardVideoRequest;

import java.util.List;

public final class RewardVideoWaterfall implements WaterfallLoader {
    private Handler handler;

    UnionAdSlot slot;
    RewardVideoRequest request;

    private List<String> backupSdks;
    private int loadCount = 0;

    public RewardVideoWaterfall(UnionAdSlot slot, RewardVideoRequest request, String slotId) {
        this.slot = slot;
        this.request = request;
        backupSdks = AdTool.getAdTool().getAdxManager().getFullScreenBackupSdkList(slotId);

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadAd(final String sdkName) {
        if (request == null || slot == null || request.adListener == null || backupSdks == null || backupSdks.size() == 0) {
            return;
        }

        // The entry is consumed before the skip check, so every loadAd removes at least one entry.
        String supplySdk = backupSdks.get(0);

        backupSdks.remove(0);

        // Skip the backup entry for the network that has just failed
        if (("__sdk__gdt".equalsIgnoreCase(supplySdk) && "gdt".equals(sdkName) && backupSdks.size() > 0)
                || ("__sdk__tt".equalsIgnoreCase(supplySdk) && "tt".equals(sdkName) && backupSdks.size() > 0)) {
            // For example, with backups [__sdk__tt, __sdk__gdt] and sdkName "tt", __sdk__tt is
            // dropped and __sdk__gdt is loaded. If __sdk__tt had been the only entry, it would be
            // loaded anyway. supplySdk is compared ignoring case, but sdkName must match exactly.
            supplySdk = backupSdks.get(0);
            backupSdks.remove(0);
        }

        loadCount++;

        // Each backup load asks for a single ad.
        slot.setAdCount(1);
        // Only loadAd records the failed network, and loadNext leaves this field unchanged.
        request.failedSdk = sdkName;
        loadSdk(supplySdk);
    }

    private void loadSdk(final String sdkName) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every unit id here is looked up with the "fs" type. The gdt and ks branches also
                // set the app id, while ssp and tt set only the unit id.
                if ("__sdk__gdt".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt", "fs"));
                    GdtAdLoader.loadFullScreenVideoAd(slot, request);

                } else if ("__sdk__ssp".equals(sdkName)) {
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ssp", "fs"));
                    SspAdLoader.loadFullScreenVideoAd(slot, request);
                } else if ("__sdk__ks".equals(sdkName)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks", "fs"));
                    KsAdLoader.loadFullScreenVideoAd(slot, request);
                } else {
                    // tt and any other name go to the tt loader
                    slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt", "fs"));
                    TtAdLoader.loadFullScreenVideoAd(slot, request);
                }
            }
        });

    }

    @Override
    public void loadNext(String sdkName) {
        // Unlike loadAd, this does not null-check request itself, so a null request
        // throws here, in onError and in isExhausted.
        if (slot == null || request.adListener == null || backupSdks == null || backupSdks.size() == 0) {
            return;
        }

        String nextSdk = backupSdks.get(0);
        backupSdks.remove(0);
        loadCount++;

        slot.setAdCount(1);
        loadSdk(nextSdk);
    }

    @Override
    public boolean onError(int errorCode, String msg) {
        // With no listener, this returns true without reporting the error anywhere.
        if (request.adListener == null) {
            return true;
        }

        // The error reaches the listener only once the backups are used up. While entries remain,
        // this returns false and the listener is not called.
        if (slot == null || backupSdks == null || backupSdks.size() == 0) {
            request.adListener.onError(errorCode, msg);

            return true;
        }

        return false;
    }

    @Override
    public boolean isExhausted() {
        if (slot == null || request.adListener == null || backupSdks == null || backupSdks.size() == 0) {
            return true;
        }

        return false;
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLoaded(Object ad) {
        if (request == null || request.loadListener == null) {
            return;
        }

        // The cast throws ClassCastException if a loader passes anything other than a
        // UnionRewardVideoAd.
        request.loadListener.onLoad((UnionRewardVideoAd) ad);
    }

    @Override
    public void showAd(String sdkName, String unionKey) {

    }

    @Override
    public void onReward(List<String> reward, UnionRewardVideoAd unionRewardVideoAd) {

    }
}
