/*
 * Picks a backup draw-video network after one fails and starts its load at once on the calling
 * thread. Each loadAd call moves from the failed network to the next one in a tt, gdt, ks cycle,
 * then hands that choice to showAd, which fills the slot's ids and calls the matching loader with
 * this object as the waterfall. The remaining callbacks do nothing.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

public final class DrawVideoFallback implements WaterfallLoader {
    private UnionDrawVideoAd.UnionDrawVideoAdListener drawListener;
    private UnionAdSlot slot;
    /**
     * Counts loadAd calls since construction and is never reset.
     */
    private int failCount;
    private boolean exhausted;

    public DrawVideoFallback(UnionAdSlot slot, UnionDrawVideoAd.UnionDrawVideoAdListener drawListener) {
        this.slot = slot;
        this.drawListener = drawListener;

    }

    @Override
    public void loadAd(String sdkName) {
        failCount = failCount + 1;
        // With two calls, the first leaves failCount at 1 and the second sets exhausted. The load
        // below still runs on that second call.
        if (failCount >= 2) {
            exhausted = true;
        }

        // Rotate to the next network after the one that failed
        String code = "__sdk__tt";
        if ("tt".equalsIgnoreCase(sdkName)) {
            code = "__sdk__gdt";
        } else if ("gdt".equalsIgnoreCase(sdkName)) {
            code = "__sdk__ks";
        } else if ("ks".equalsIgnoreCase(sdkName)) {
            code = "__sdk__tt";
        }

        // The failed network's name goes through as showAd's unionKey and on to the loader.
        showAd(code, sdkName);
    }

    @Override
    public void loadNext(String sdkName) {

    }

    @Override
    public void onAdLoaded(Object adObject) {

    }

    @Override
    public void onReward(List<String> reward, UnionRewardVideoAd unionRewardVideoAd) {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void showAd(String sdkName, String unionKey) {
        // Any code other than the gdt or ks ones takes the tt branch. Only gdt also sets the app
        // id, and every branch loads with autoShow false.
        if (slot == null || drawListener == null) {
            return;
        }

        if ("__sdk__gdt".equals(sdkName)) {

            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadDrawVideoAd(slot, this, drawListener, unionKey, false);

        } else if ("__sdk__ks".equals(sdkName)) {

            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadDrawVideoAd(slot, this, drawListener, unionKey, false);

        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadDrawVideoAd(slot, this, drawListener, unionKey, false);

        }
    }

    @Override
    public boolean onError(int errorCode, String msg) {
        return false;
    }

    @Override
    public boolean isExhausted() {
        return exhausted;
    }
}
