package com.lannevel.union.sdk.manager;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.waterfall.DrawVideoWaterfall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads each slot's next draw ad ahead and keeps it until the app takes it.
 */
public final class AdManager {
    private static final AdManager instance = new AdManager();
    /**
     * One kept ad per slot id; a later preload overwrites it.
     */
    private final Map<String, UnionDrawVideoAd> drawAds = new HashMap<>();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * Loads one draw ad for the slot through a waterfall over a fresh copy of the slot's list.
     */
    public void preloadDrawAdWf(UnionAdSlot slot) {
        final String slotId = slot.getSlotId();
        // May be null; then null is handed on, not copied.
        List<AdSetting.Data.As.Wf.So> list = AdTool.getAdTool().getAdxManager().getWfList(slotId);
        // A fresh slot, so the waterfall's writes never reach the caller's slot.
        UnionAdSlot preloadSlot = new UnionAdSlot(slotId, slot.getScene());
        new DrawVideoWaterfall(preloadSlot, list == null ? null : new ArrayList<>(list), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                // Only the first ad is kept; the rest are dropped.
                drawAds.put(slotId, ads.get(0));
            }

            @Override
            public void onError(int code, String msg) {
                // A failure is only logged; an ad kept from an earlier preload stays.
                BLogger.d("UAD_LOG", "draw预加载失败 " + slotId + " " + code + ":" + msg);
            }
        }).loadAd("");
    }

    /**
     * The slot's preloaded draw ad, dropped from the cache; null when none is kept.
     */
    public UnionDrawVideoAd getPreloadDrawAd(String slotId) {
        // Removed, so each preloaded ad is handed out at most once.
        return drawAds.remove(slotId);
    }
}
