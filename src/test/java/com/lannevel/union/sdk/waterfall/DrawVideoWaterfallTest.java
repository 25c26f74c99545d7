/*
 * Checks how a draw-video waterfall walks a slot's networks against the stocked test inventory. A
 * load stops at the first network that fills, and a chain with no stock yields a single error from
 * the last network. showAd with a network code asks only that network, and the fallback skips the
 * network it is given. AdInventory.requests logs each request in order, so the tests assert both
 * what was asked and what the DrawResult received.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kwad.sdk.api.KsLoadManager;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdInventory;

public class DrawVideoWaterfallTest extends SdkTestBase {

    /**
     * The waterfall gets a copy of the list configured for the slot, so the setting's own list is
     * not the one the waterfall holds.
     */
    private DrawVideoWaterfall waterfall(UnionAdSlot slot, DrawResult result) {
        return new DrawVideoWaterfall(slot, new ArrayList<>(AdTool.getAdTool().getAdxManager().getWfList(slot.getSlotId())), result);
    }

    @Test
    public void loadGoesDownTheListToTheFirstFill() {
        // tt has no stock, so the load moves on to gdt, which fills; the request log shows ks is
        // never asked.
        slot("draw", "tt:u-tt", "gdt:u-gdt", "ks:u-ks");
        AdInventory.put("gdt", "u-gdt", creative("first", 15000, false), creative("second", 8000, true));
        AdInventory.put("ks", "u-ks", creative("ks", 9000, false));
        UnionAdSlot slot = new UnionAdSlot("draw", 1);
        // Two ads are asked for, so both gdt creatives come back in one onLoad, and the 8000 ms
        // one reports 8.0 seconds.
        slot.setAdCount(2);
        DrawResult result = new DrawResult();

        waterfall(slot, result).loadAd("");
        idle();

        assertEquals(Arrays.asList("tt/null/u-tt", "gdt/null/u-gdt"), AdInventory.requests);
        assertEquals(1, result.loads.size());
        List<UnionDrawVideoAd> ads = result.loads.get(0);
        assertEquals(2, ads.size());
        assertEquals("first", ads.get(0).getTitle());
        assertEquals("second", ads.get(1).getTitle());
        assertEquals(8.0, ads.get(1).getVideoDuration(), 0.001);
        for (UnionDrawVideoAd ad : ads) {
            assertEquals("gdt", ad.getSource());
            assertEquals("gdt", ad.source());
            // gdt is the second entry, so the slot helper gave it cpm2, sort 2 and 120000 ms.
            assertEquals("cpm2", ad.getCpm());
            assertEquals("2", ad.getWfSort());
            assertEquals(120000L, ad.getAdInfo().validTime);
            assertTrue(ad.isValid());
        }
        assertTrue(result.errors.isEmpty());
    }

    @Test
    public void everyUnitEmptyGivesOneErrorAfterTheLast() {
        slot("draw", "tt:u-tt", "gdt:u-gdt", "ks:u-ks");
        DrawResult result = new DrawResult();
        DrawVideoWaterfall waterfall = waterfall(new UnionAdSlot("draw", 1), result);

        waterfall.loadAd("");
        idle();

        assertEquals(Arrays.asList("tt/null/u-tt", "gdt/null/u-gdt", "ks/null/u-ks"), AdInventory.requests);
        // Only the last network's NO_FILL reaches the listener; the tt and gdt failures move the
        // chain on without a report.
        assertEquals(Arrays.asList(KsLoadManager.NO_FILL), result.errors);
        assertTrue(result.loads.isEmpty());
        assertTrue(waterfall.isExhausted());
    }

    @Test
    public void showAdLoadsTheCodesUnitAndReportsItsFailureAtOnce() {
        slot("draw", "tt:u-tt", "gdt:u-gdt", "ks:u-ks");
        AdInventory.put("ks", "u-ks", creative("ks ad", 9000, false));
        AdInventory.put("tt", "u-tt", creative("tt ad", 9000, false));
        DrawResult result = new DrawResult();

        // The __sdk__ks code loads the ks unit directly, although tt, first in the list, also has
        // stock.
        waterfall(new UnionAdSlot("draw", 0), result).showAd("__sdk__ks", "key");
        idle();
        assertEquals("ks", result.loads.get(0).get(0).getSource());
        assertEquals("ks ad", result.loads.get(0).get(0).getTitle());

        AdInventory.clear();
        waterfall(new UnionAdSlot("draw", 0), result).showAd("__sdk__ks", "key");
        idle();
        // With no stock, only ks is asked, and its failure is reported at once with no other
        // network tried.
        assertEquals(Arrays.asList("ks/null/u-ks"), AdInventory.requests);
        assertEquals(Arrays.asList(KsLoadManager.NO_FILL), result.errors);
    }

    @Test
    public void fallbackTriesGdtThenKsThenReportsOnce() {
        slot("draw", "tt:u-tt", "gdt:u-gdt", "ks:u-ks");
        DrawResult result = new DrawResult();
        DrawVideoFallback fallback = new DrawVideoFallback(new UnionAdSlot("draw", 1), result);

        fallback.loadAd("tt");
        idle();

        // Starting from tt, the fallback asks gdt, with the gdt app id from the setting, then ks,
        // and reports one error.
        assertEquals(Arrays.asList("gdt/gdt-app/u-gdt", "ks/null/u-ks"), AdInventory.requests);
        assertEquals(Arrays.asList(KsLoadManager.NO_FILL), result.errors);
        assertTrue(fallback.isExhausted());

        AdInventory.put("tt", "u-tt", creative("tt ad", 9000, false));
        DrawResult second = new DrawResult();
        // Starting from ks, the fallback tries tt, which fills, so no error is reported.
        new DrawVideoFallback(new UnionAdSlot("draw", 1), second).loadAd("ks");
        idle();
        assertEquals("tt", second.loads.get(0).get(0).getSource());
        assertTrue(second.errors.isEmpty());
    }
}
