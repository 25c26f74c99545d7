/*
 * Sends a full-screen reward video load down its backup chain of TT, GDT and KS units, then checks
 * the order of inventory requests and what reaches the request's callbacks. Setup gives the "full"
 * slot one full-screen unit per network plus the backup codes. Each test starts with the TT load
 * and calls idle before its checks.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.TtAdLoader;
import com.lannevel.union.sdk.reward.RewardVideoRequest;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdInventory;

public class RewardVideoWaterfallTest extends SdkTestBase {
    private final List<UnionRewardVideoAd> loads = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private UnionAdSlot slot;
    private RewardVideoRequest request;

    @Before
    public void fullScreenSlot() {
        AdSetting.Data.As as = slot("full");
        as.getUnits().put("tt_fs", "f-tt");
        as.getUnits().put("gdt_fs", "f-gdt");
        as.getUnits().put("ks_fs", "f-ks");
        // The tests expect the chain to follow this order, and expect TT, as the failed first
        // load, not to be asked again.
        as.getBackupSdks().addAll(Arrays.asList("__sdk__tt", "__sdk__gdt", "__sdk__ks"));
        slot = new UnionAdSlot("full", 0);
        request = new RewardVideoRequest(slot, (code, msg) -> errors.add(code), loads::add);
    }

    private void loadTtFirst() {
        // With type "fs" the lookup key is "tt_fs", so the unit is "f-tt".
        slot.setUnitId(AdTool.getAdTool().getAdxManager().getAdUnitId("full", "tt", "fs"));
        TtAdLoader.loadFullScreenVideoAd(slot, request);
        idle();
    }

    @Test
    public void aFailedFirstLoadSkipsItsOwnBackupAndGoesDownTheChain() {
        AdInventory.put("ks", "f-ks", creative("ks video", 30000, false));

        loadTtFirst();

        assertEquals("tt", request.failedSdk);
        // The middle field is the app id sent with the request, and only GDT's request carries
        // one.
        assertEquals(Arrays.asList("tt/null/f-tt", "gdt/gdt-app/f-gdt", "ks/null/f-ks"), AdInventory.requests);
        assertEquals(1, loads.size());
        assertEquals("ks", loads.get(0).getSource());
        assertTrue(loads.get(0).getAd() instanceof KsDrawAd);
        assertTrue(errors.isEmpty());
    }

    @Test
    public void everyCodeEmptyReachesTheAppOnceAfterTheLast() {
        loadTtFirst();

        assertEquals(Arrays.asList("tt/null/f-tt", "gdt/gdt-app/f-gdt", "ks/null/f-ks"), AdInventory.requests);
        // All three networks come back empty, yet only KS's no-fill code, from the last request,
        // reaches the app.
        assertEquals(Arrays.asList(KsLoadManager.NO_FILL), errors);
        assertTrue(loads.isEmpty());
        assertTrue(request.waterfall.isExhausted());
    }
}
