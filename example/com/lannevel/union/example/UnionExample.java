/*
 * Runs the library end to end inside a Robolectric JUnit test. It fills an AdSetting, gives
 * AdInventory creatives for some units, calls AdUnionTool.init, and then loads a draw ad, a splash
 * and a full-screen video in turn. After each load it calls idle() to drain the main looper, so
 * callbacks queued there have run before the next step reads their results. At the end it prints
 * the events EventTracker recorded.
 */
package com.lannevel.union.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lannevel.adx.sdk.entity.AdSetting;
import com.lannevel.adx.sdk.tracker.EventTracker;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.reward.RewardVideoRequest;
import com.lannevel.union.sdk.waterfall.DrawVideoWaterfall;
import com.lannevel.union.sdk.waterfall.SplashWaterfall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdInventory;

/**
 * The library's example: an app's part, run under Robolectric (its host here). It builds the
 * settings, fills the stand-in networks' inventory, loads a draw ad and shows it, loads a splash and
 * a full-screen video, and prints what came back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionExample {
    private final List<UnionDrawVideoAd> drawAds = new ArrayList<>();

    @Test
    public void run() {
        AdSetting setting = new AdSetting();
        // Only gdt gets an app id; GdtAdLoader builds its client from the slot's app id, while the
        // other loaders build theirs from the context alone.
        setting.getData().getAppIds().put("gdt", "1101152570");
        AdSetting.Data.As draw = new AdSetting.Data.As();
        // Two draw entries, tt then gdt. With nothing given to AdInventory for tt's unit, a draw
        // ad can come only from gdt's unit, after tt's onError moves the waterfall on through
        // Loaders.loadNext.
        draw.getWf().getSo().add(new AdSetting.Data.As.Wf.So("tt", "945000001", 1, 600000, "12.5"));
        draw.getWf().getSo().add(new AdSetting.Data.As.Wf.So("gdt", "7020959021", 2, 600000, "9.8"));
        setting.getData().getAs().put("draw_home", draw);
        AdSetting.Data.As splash = new AdSetting.Data.As();
        splash.getWf().getSo().add(new AdSetting.Data.As.Wf.So("noah", "noah-1", 1, 0, "5"));
        splash.getWf().getSo().add(new AdSetting.Data.As.Wf.So("smb", "smb-1", 2, 0, "4"));
        setting.getData().getAs().put("splash_home", splash);
        AdSetting.Data.As full = new AdSetting.Data.As();
        // No waterfall entries are added for the full-screen slot, only unit ids keyed per network
        // and an ordered list of backups.
        full.getUnits().put("tt_fs", "945000009");
        full.getUnits().put("gdt_fs", "7020959029");
        full.getUnits().put("ks_fs", "90009");
        full.getBackupSdks().addAll(Arrays.asList("__sdk__tt", "__sdk__gdt", "__sdk__ks"));
        setting.getData().getAs().put("full_home", full);

        // What the networks hold: tt and noah nothing, the others a creative or two.
        AdInventory.put("gdt", "7020959021",
                new AdInventory.Creative("夏日清凉饮品", "冰爽一夏", 15000, null, null, false),
                new AdInventory.Creative("消消乐大作战", "免费下载", 20000, null, null, true));
        AdInventory.put("smb", "smb-1", new AdInventory.Creative("开屏大促", "全场五折", 5000, null, null, false));
        // Of the three full-screen units, only ks's 90009 gets a creative; tt's and gdt's get
        // none.
        AdInventory.put("ks", "90009", new AdInventory.Creative("短剧推荐", "精彩不停", 30000, null, null, false));

        // Must come before any load, because every loader builds its network client from
        // Loaders.context(), which returns the context stored here.
        AdUnionTool.getAdTool().init(RuntimeEnvironment.getApplication(), setting);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        UnionAdSlot drawSlot = new UnionAdSlot("draw_home", 1);
        drawSlot.setAdCount(2);
        // The waterfall gets its own copy of the entries, so whatever it does to that list leaves
        // the settings' list as it was.
        new DrawVideoWaterfall(drawSlot, new ArrayList<>(draw.getWf().getSo()), new UnionDrawVideoAd.UnionDrawVideoAdListener() {
            @Override
            public void onLoad(List<UnionDrawVideoAd> ads) {
                drawAds.addAll(ads);
                for (UnionDrawVideoAd ad : ads) {
                    System.out.println("draw: " + ad.getSource() + " " + ad.getTitle() + " cpm=" + ad.getCpm());
                }
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("draw error: " + code + " " + msg);
            }
        }).loadAd("");
        // Without this, a callback queued on the main looper would not yet have reached onLoad or
        // onError, and drawAds would still be empty here.
        idle();
        if (!drawAds.isEmpty()) {
            UnionDrawVideoAd ad = drawAds.get(0);
            ad.setInteractionListener(new UnionDrawVideoAd.InteractionListener() {
                @Override
                public void onAdClick(View view, int type) {
                    System.out.println("draw clicked");
                }

                @Override
                public void onAdShow(View view, int type) {
                    System.out.println("draw shown");
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    System.out.println("draw render failed: " + msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    activity.setContentView(view);
                }
            });
            idle();
        }

        // Scene 0 and a 3000 ms timeout; the splash loaders pass the timeout to their network as
        // an int, except KsAdLoader, whose splash load takes none.
        new SplashWaterfall(new UnionAdSlot("splash_home", 0), new ArrayList<>(splash.getWf().getSo()), new UnionSplashAd.UnionSplashAdListener() {
            @Override
            public void onLoad(UnionSplashAd ad) {
                System.out.println("splash: " + ad.getSource());
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("splash error: " + code + " " + msg);
            }
        }, 3000).loadAd("");
        idle();

        // The error callback comes first and the load callback second; the loaders report to
        // request.waterfall through Loaders.fullScreenFailed and fullScreenLoaded.
        RewardVideoRequest request = new RewardVideoRequest(new UnionAdSlot("full_home", 0),
                (code, msg) -> System.out.println("full screen error: " + code + " " + msg),
                ad -> System.out.println("full screen: " + ad.getSource()));
        request.waterfall.loadAd(null);
        idle();

        // "source" and "title" are keys of AdEventReporter's common field map, so an event built
        // without one, such as video_error, prints null in its place.
        for (EventTracker.Event event : EventTracker.getEvents()) {
            System.out.println("event: " + event.name + " " + event.fields.get("source") + " " + event.fields.get("title"));
        }
    }

    /**
     * ShadowLooper.idle() runs the tasks already due on Robolectric's main looper without moving
     * its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
