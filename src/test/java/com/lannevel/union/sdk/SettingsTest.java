package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

public class SettingsTest extends SdkTestBase {

    @Test
    public void initAnswersEachSlotAndNetworkFromTheSettings() {
        slot("draw", "gdt:d-gdt", "tt:d-tt");
        AdSetting.Data.As full = slot("full", "tt:f-tt");
        full.getUnits().put("gdt_fs", "f-gdt-fs");
        full.getBackupSdks().addAll(Arrays.asList("__sdk__tt", "__sdk__gdt", "__sdk__ks"));

        AdxManager manager = AdTool.getAdTool().getAdxManager();
        assertEquals("d-gdt", manager.getAdUnitId("draw", "gdt"));
        assertEquals("f-tt", manager.getAdUnitId("full", "tt"));
        assertEquals("f-gdt-fs", manager.getAdUnitId("full", "gdt", "fs"));
        List<String> backups = manager.getFullScreenBackupSdkList("full");
        assertEquals(Arrays.asList("__sdk__tt", "__sdk__gdt", "__sdk__ks"), backups);
        backups.remove(0);
        assertEquals(3, manager.getFullScreenBackupSdkList("full").size());
        assertEquals("gdt-app", AdUnionTool.getAdTool().getAppId("gdt"));
        assertEquals("tt-app", AdUnionTool.getAdTool().getAppId("tt"));

        assertNull(manager.getAdUnitId("draw", "ks"));
        assertNull(manager.getAdUnitId("draw", "gdt", "fs"));
        assertNull(manager.getAdUnitId("none", "gdt"));
        assertNull(manager.getFullScreenBackupSdkList("none"));
        assertNull(AdUnionTool.getAdTool().getAppId("smb"));
    }

    @Test
    public void currentActivityFollowsTheActivitiesAlive() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        assertSame(first.get(), UnionActivityUtils.getInstance().getCurrentActivity());
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), UnionActivityUtils.getInstance().getCurrentActivity());
        second.pause().stop().destroy();
        assertSame(first.get(), UnionActivityUtils.getInstance().getCurrentActivity());
        first.pause().stop().destroy();
        assertNull(UnionActivityUtils.getInstance().getCurrentActivity());
    }
}
