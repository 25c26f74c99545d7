/*
 * Checks the splash waterfall built from a slot's settings. Units are asked in order until one
 * fills, a single error follows the last empty unit, and showAd with a "__sdk__" code asks that
 * network's unit alone.
 */
package com.lannevel.union.sdk.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionSplashAd;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdInventory;

public class SplashWaterfallTest extends SdkTestBase {
    private final List<UnionSplashAd> loads = new ArrayList<>();
    private final List<Integer> errors = new ArrayList<>();
    private final UnionSplashAd.UnionSplashAdListener listener = new UnionSplashAd.UnionSplashAdListener() {
        @Override
        public void onLoad(UnionSplashAd ad) {
            loads.add(ad);
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(code);
        }
    };

    private SplashWaterfall waterfall() {
        // The settings' list is copied, so any change the waterfall makes to its own list does not
        // reach the settings.
        return new SplashWaterfall(new UnionAdSlot("splash", 0), new ArrayList<>(AdTool.getAdTool().getAdxManager().getWfList("splash")), listener, 3000);
    }

    @Test
    public void everyUnitEmptyGivesOneErrorAfterTheLast() {
        // Each "network:unit" pair becomes one waterfall entry, asked in the order given.
        slot("splash", "noah:u-noah", "smb:u-smb");

        waterfall().loadAd("");
        idle();

        assertEquals(Arrays.asList("noah/null/u-noah", "smb/null/u-smb"), AdInventory.requests);
        // There is one error code in all, not one per empty unit.
        assertEquals(Arrays.asList(3001), errors);
        assertTrue(loads.isEmpty());
    }

    @Test
    public void gdtIsAskedUnderGdtsAppIdAndTheWaterfallGoesOnToTheFill() {
        slot("splash", "tt:u-tt", "gdt:u-gdt", "ks:u-ks", "ssp:u-ssp");
        AdInventory.put("ssp", "u-ssp", creative("ssp splash", 5000, false));

        waterfall().loadAd("");
        idle();

        // Only the last entry fills, so all four are asked, and only GDT's request carries an app
        // id.
        assertEquals(Arrays.asList("tt/null/u-tt", "gdt/gdt-app/u-gdt", "ks/null/u-ks", "ssp/null/u-ssp"), AdInventory.requests);
        assertEquals("ssp", loads.get(0).getSource());
    }

    @Test
    public void showAdLoadsTheCodesUnitDirectly() {
        slot("splash", "noah:u-noah", "gdt:u-gdt");
        AdInventory.put("gdt", "u-gdt", creative("gdt splash", 5000, false));

        waterfall().showAd("__sdk__gdt", "key");
        idle();

        // The noah entry ahead of GDT is never asked.
        assertEquals(Arrays.asList("gdt/gdt-app/u-gdt"), AdInventory.requests);
        assertEquals("gdt", loads.get(0).getSource());
    }
}
