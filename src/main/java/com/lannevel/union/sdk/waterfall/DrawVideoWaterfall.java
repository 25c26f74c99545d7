/*
 * Works through a configured list of draw-video sources, one entry per loadAd call, always taking
 * the front of the list. Each call copies the entry's position, valid time and cpm onto the shared
 * slot and removes the entry. It then posts the network-specific load to the main thread, passing
 * this object so the loader can report back. isExhausted turns true once the list is empty, while
 * showAd loads a single network directly without the waterfall.
 */
package com.lannevel.union.sdk.waterfall;

import android.os.Handler;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.GdtAdLoader;
import com.lannevel.union.sdk.loader.KsAdLoader;
import com.lannevel.union.sdk.loader.TtAdLoader;

import java.util.List;

public final class DrawVideoWaterfall implements WaterfallLoader {
    /**
     * This is the caller's own list object, so the removals in loadAd also shrink the list the
     * caller holds.
     */
    private List<AdSetting.Data.As.Wf.So> adList;
    UnionDrawVideoAd.UnionDrawVideoAdListener drawListener;
    UnionAdSlot slot;
    private Handler handler;

    boolean autoShow;


    public DrawVideoWaterfall(UnionAdSlot slot, List<AdSetting.Data.As.Wf.So> adList, UnionDrawVideoAd.UnionDrawVideoAdListener drawListener) {
        this.slot = slot;
        this.drawListener = drawListener;
        this.adList = adList;
        this.autoShow = true;

        handler = new Handler(Looper.getMainLooper());

    }


    @Override
    public void loadAd(final String sdkName) {
        if (slot == null || drawListener == null || adList == null || adList.size() == 0) {
            return;
        }

        BLogger.d("UAD_LOG", "draw瀑布流串行请求列表长度： " + adList.size());
        // The id and unit id are read into finals before the remove below, because the Runnable
        // runs later and the list is shifted by then.
        final String id = adList.get(0).getId();
        final String unitId = adList.get(0).getSi();

        BLogger.d("UAD_LOG", "瀑布流draw广告位 " + unitId + " 用 " + id + " 补余");

        slot.setWf_sort(adList.get(0).getPos() + "");
        slot.setWf_switch("1");

        slot.setValid_time(adList.get(0).getVt());
        slot.setCpm(adList.get(0).getCpm());


        // The entry is dropped before the post, so a second loadAd made before the Runnable runs
        // takes the next entry.
        adList.remove(0);
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // The unit id is set only when the Runnable runs on the main looper, while the sort,
        // switch, valid-time and cpm fields were already set on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                slot.setUnitId(unitId);
                // An id other than gdt, tt or ks uses up its entry without starting any load.
                if ("gdt".equals(id)) {
                    GdtAdLoader.loadDrawVideoAd(slot, DrawVideoWaterfall.this, drawListener, sdkName, autoShow);

                } else if ("tt".equals(id)) {
                    TtAdLoader.loadDrawVideoAd(slot, DrawVideoWaterfall.this, drawListener, sdkName, autoShow);

                } else if ("ks".equals(id)) {
                    // The ks load gets an empty key instead of sdkName.
                    KsAdLoader.loadDrawVideoAd(slot, DrawVideoWaterfall.this, drawListener, "", autoShow);
                }
            }
        });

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
    public void showAd(String sdkName, String unionKey) {
        // This runs on the caller's thread. It passes null as the waterfall and autoShow true, and
        // only the tt branch forwards unionKey.
        if (slot == null || drawListener == null) {
            return;
        }

        BLogger.d("UAD_LOG", "draw广告位 " + slot.getSlotId() + " 用 " + sdkName + " 补余");

        if ("__sdk__gdt".equals(sdkName)) {

            slot.setAppId(AdUnionTool.getAdTool().getAppId("gdt"));
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "gdt"));
            GdtAdLoader.loadDrawVideoAd(slot, null, drawListener, "", true);

        } else if ("__sdk__ks".equals(sdkName)) {

            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "ks"));
            KsAdLoader.loadDrawVideoAd(slot, null, drawListener, "", true);

        } else {
            slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId(slot.getSlotId(), "tt"));
            TtAdLoader.loadDrawVideoAd(slot, null, drawListener, unionKey, true);

        }
    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public boolean onError(int errorCode, String msg) {
        return false;
    }

    @Override
    public boolean isExhausted() {
        // A missing slot or listener also counts as exhausted, matching the guard in loadAd.
        if (slot == null || drawListener == null || adList == null || adList.size() == 0) {
            return true;
        }

        return false;
    }
}
