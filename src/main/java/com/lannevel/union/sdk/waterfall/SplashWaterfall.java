/*
 * Works through a configured list of splash ad sources, one entry per loadAd call, always taking
 * the front of the list. Each call sets the shared slot to one ad and copies the entry's position,
 * valid time and cpm onto it, then removes the entry. It then posts the network-specific splash
 * load to the main thread with this object as the waterfall. isExhausted reports when the list,
 * slot or listener is gone. showAd instead loads a single gdt, ks or tt splash directly on the
 * caller's thread with no waterfall.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.NoahAdLoader;
import com.lannevel.union.sdk.loader.SmbAdLoader;
import com.lannevel.union.sdk.loader.SspAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

public final class SplashWaterfall implements WaterfallLoader {
    UnionSplashAd.UnionSplashAdListener splashListener;
    private List<AdSetting.Data.As.Wf.So> adList;
    UnionAdSlot slot;
    /**
     * Passed to every splash loader except the ks one, whose call takes no timeout.
     */
    long timeoutMs;
    boolean autoShow;
    private Handler handler;

    public SplashWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionSplashAd.UnionSplashAdListener splashListener, long timeoutMs) {
        this.slot = slot;
        this.splashListener = splashListener;
        this.adList = adList;
        this.autoShow = true;
        this.timeoutMs = timeoutMs;

        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public boolean isExhausted() {
        // Returns the same condition as loadAd's guard, so a true result means loadAd would return
        // without loading.
        if (slot == null || splashListener == null || adList == null || adList.size() == 0) {
            return true;
        }

        return false;
    }

    @Override
    public void loadAd(final String sdkName) {
        if (slot == null || splashListener == null || adList == null || adList.size() == 0) {
            return;
        }

        BLogger.d("UAD_SPLASH_LOG", "开屏瀑布流串行请求列表长度： " + adList.size());
        // These are read into finals before the remove below, because the posted Runnable runs
        // after the list has already shifted.
        final String id = adList.get(0).getId();
        final String unitId = adList.get(0).getSi();

        BLogger.d("UAD_SPLASH_LOG", "瀑布流开屏广告位 " + slot.getSlotId() + " 用 " + id + " 补余 unitId=" + unitId);

        // Each waterfall step requests a single splash ad.
        slot.setAdCount(1);
        slot.setWf_sort(adList.get(0).getPos() + "");
        slot.setWf_switch("1");

        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());


        // The entry is removed before the post, so a second loadAd made before the Runnable runs
        // takes the following entry.
        adList.remove(0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // The unit id and app id are applied only on the main looper, after the sort, switch,
        // valid-time and cpm fields were already set on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                slot.setUnitId(unitId);
                // The id is matched exactly and case-sensitively. An id outside these six uses up
                // its entry without starting any load.
                if ("gdt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
                    GdtAdLoader.loadSplashAd(slot, splashListener, SplashWaterfall.this, sdkName, timeoutMs, autoShow);

                } else if ("tt".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("tt"));
                    TtAdLoader.loadSplashAd(slot, splashListener, SplashWaterfall.this, sdkName, timeoutMs, autoShow);

                } else if ("ks".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("ks"));
                    KsAdLoader.loadSplashAd(slot, splashListener, SplashWaterfall.this, sdkName, autoShow);

                } else if ("noah".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    NoahAdLoader.loadSplashAd(slot, splashListener, SplashWaterfall.this, sdkName, timeoutMs, autoShow);
                } else if ("ssp".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("noah"));
                    SspAdLoader.loadSplashAd(slot, splashListener, SplashWaterfall.this, sdkName, timeoutMs, autoShow);
                } else if ("smb".equals(id)) {
                    slot.setAppId(AdUnionTool.getAdTool().getAppId("smb"));
                    SmbAdLoader.loadSplashAd(slot, splashListener, SplashWaterfall.this, sdkName, timeoutMs, autoShow);
                }
            }
        });


    }

    @Override
    public void showAd(String sdkName, String unionKey) {
        // Unlike loadAd, this ignores the list and runs on the caller's thread. Codes other than
        // the gdt or ks ones take the tt branch.
        if (slot == null || splashListener == null) {
            return;
        }

        BLogger.d("UAD_LOG", "开屏广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");

        slot.setAdCount(1);

        if ("__sdk__gdt".equals(sdkName)) {

            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            // The waterfall argument is null here, so the loader has no waterfall to report back
            // to.
            GdtAdLoader.loadSplashAd(slot, splashListener, null, unionKey, timeoutMs, autoShow);

        } else if ("__sdk__ks".equals(sdkName)) {

            // The ks branch sets only the unit id and leaves the slot's app id as it was.
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadSplashAd(slot, splashListener, null, unionKey, autoShow);

        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadSplashAd(slot, splashListener, null, unionKey, timeoutMs, autoShow);

        }
    }
    @Override
    public void onAdClosed() {

    }
    @Override
    public void loadNext(final String sdkName) {

    }

    @Override
    public void onAdLoaded(final Object adObject) {

    }

    @Override
    public void onReward(List<String> reward, UnionRewardVideoAd unionRewardVideoAd) {

    }

    @Override
    public boolean onError(int errorCode, String msg) {
        // Always returns false and does nothing with the error.
        return false;
    }
}
