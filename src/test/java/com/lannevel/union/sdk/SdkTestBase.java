/*
 * Gives each Robolectric test a fresh SDK: the static inventory, event log and download record are
 * emptied, app ids for the three networks are set, and the SDK is initialised with the shared
 * setting before the test body runs. Subclasses call slot to add a waterfall to that setting
 * before loading, start activities that are torn down after the test, and drive the main looper by
 * hand with idle and idleFor.
 */
package com.lannevel.union.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.EventTracker;
import com.lannevel.union.sdk.download.AdDownloadTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.AdInventory;

/**
 * Settings as an app builds them, the SDK's init, and a clean inventory and event log for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected final AdSetting setting = new AdSetting();
    private final List<ActivityController<Activity>> activities = new ArrayList<>();

    @Before
    public void initSdk() {
        // These stores are static and outlive a single test, so without clearing them one test's
        // creatives, events or downloads would leak into the next.
        AdInventory.clear();
        EventTracker.getEvents().clear();
        AdDownloadTracker.finished.clear();
        setting.getData().getAppIds().put("tt", "tt-app");
        setting.getData().getAppIds().put("gdt", "gdt-app");
        setting.getData().getAppIds().put("ks", "ks-app");
        // Runs after the app ids are in place; slots that a test adds later go into this same
        // setting object.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), setting);
    }

    @After
    public void destroyActivities() {
        // Each controller set up by startActivity is paused, stopped and destroyed, so each
        // activity's destroy callback runs.
        for (ActivityController<Activity> controller : activities) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Adds a slot with its waterfall entries, each "network:unit", and their unit ids.
     */
    protected AdSetting.Data.As slot(String slotId, String... entries) {
        AdSetting.Data.As as = new AdSetting.Data.As();
        // Positions start at 1, and each entry's time and price come from its position: the second
        // entry, for example gdt:u-gdt, gets position 2, 120000 ms and cpm2. An entry without a
        // colon makes parts[1] throw.
        int pos = 1;
        for (String entry : entries) {
            String[] parts = entry.split(":");
            as.getWf().getSo().add(new AdSetting.Data.As.Wf.So(parts[0], parts[1], pos, 60000L * pos, "cpm" + pos));
            as.getUnits().put(parts[0], parts[1]);
            pos++;
        }
        setting.getData().getAs().put(slotId, as);
        return as;
    }

    protected static AdInventory.Creative creative(String title, int durationMs, boolean appAd) {
        return new AdInventory.Creative(title, title + " desc", durationMs, null, null, appAd);
    }

    protected Activity startActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activities.add(controller);
        return controller.get();
    }

    /**
     * idle runs only the main-looper tasks already due, while idleFor also moves the clock forward
     * so delayed tasks fire.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    protected static List<String> eventNames() {
        List<String> names = new ArrayList<>();
        for (EventTracker.Event event : EventTracker.getEvents()) {
            names.add(event.name);
        }
        return names;
    }

    /**
     * Records what a draw listener gets.
     */
    public static final class DrawResult implements UnionDrawVideoAd.UnionDrawVideoAdListener {
        public final List<List<UnionDrawVideoAd>> loads = new ArrayList<>();
        public final List<Integer> errors = new ArrayList<>();

        @Override
        public void onLoad(List<UnionDrawVideoAd> ads) {
            loads.add(ads);
        }

        @Override
        public void onError(int code, String msg) {
            errors.add(code);
        }
    }
}
