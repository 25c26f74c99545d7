/*
 * Drives draw-video ads end to end under Robolectric. Each test loads one ad through a
 * single-entry waterfall, attaches its view to an activity and advances the main-looper clock. It
 * then checks the texts bound into the layout, the ordered event log, the Recorder's listener
 * calls, and the view's visibility and animation state. The scene number changes what is built:
 * with tt, scene 0 gives the detail layout, scenes 1 and 2 the compact one, and scene 3 hides the
 * info at first. Clock steps matter, since countdowns, pauses, completion and animations run only
 * as the looper is advanced.
 */
package com.lannevel.union.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.EventTracker;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.SdkTestBase;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdDownloadTracker;
import com.lannevel.union.sdk.manager.AdManager;
import com.lannevel.union.sdk.waterfall.DrawVideoWaterfall;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdInventory;

public class UnionDrawVideoAdImplTest extends SdkTestBase {
    /**
     * There is one recorder per test; the sources test reuses it for four ads, so its lists
     * collect calls from all of them.
     */
    private final Recorder recorder = new Recorder();

    /**
     * Builds slot draw<scene> with one entry for the network, stocks that unit, loads through the
     * waterfall and idles so onLoad arrives; get(0).get(0) throws if nothing loaded. Only the
     * video and custom click listeners are set here. Each test sets the interaction listener
     * itself, and in these tests that call is what brings onRenderSuccess.
     */
    private UnionDrawVideoAd load(String network, int scene, AdInventory.Creative creative) {
        slot("draw" + scene, network + ":u-" + network);
        AdInventory.put(network, "u-" + network, creative);
        UnionAdSlot slot = new UnionAdSlot("draw" + scene, scene);
        DrawResult result = new DrawResult();
        new DrawVideoWaterfall(slot, new ArrayList<>(AdTool.getAdTool().getAdxManager().getWfList(slot.getSlotId())), result).loadAd("");
        idle();
        UnionDrawVideoAd ad = result.loads.get(0).get(0);
        ad.setVideoListener(recorder);
        ad.setCustomItemClickListener(recorder);
        return ad;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Removing the view from its parent detaches it from the window, which the ad reports as a
     * video pause.
     */
    private static void detach(View view) {
        ((ViewGroup) view.getParent()).removeView(view);
    }

    @Test
    public void ttCompactAdShowsCountsDownPausesCompletesAndIsClicked() {
        UnionDrawVideoAd ad = load("tt", 1, creative("tt title", 15000, false));
        ad.setInteractionListener(recorder);
        View view = ad.getDrawView();
        assertSame(view, recorder.rendered);
        assertEquals("tt title", text(view, R.id.ad_title));
        assertEquals("查看详情", text(view, R.id.ad_action));
        assertEquals("看完视频即可领取奖励", text(view, R.id.tv_ad_desc));

        Activity activity = startActivity();
        activity.setContentView(view);
        idle();
        // Show events come only once the view is attached and the looper has run.
        assertEquals(Arrays.asList("show", "show_stat"), eventNames());
        assertEquals("tt title", EventTracker.getEvents().get(0).fields.get("title"));
        assertEquals(ad.getAdInfo().requestId, EventTracker.getEvents().get(0).fields.get("request_id"));
        // A preloaded ad for the slot is handed out once; the second call returns null.
        UnionDrawVideoAd preloaded = AdManager.getInstance().getPreloadDrawAd("draw1");
        assertEquals("tt title", preloaded.getTitle());
        assertNull(AdManager.getInstance().getPreloadDrawAd("draw1"));
        // The countdown shows the whole seconds left: 15000 ms gives 15s, and 3000 ms later it
        // reads 12s, with progress reported as 3000/15000.
        assertEquals("15s", text(view, R.id.ad_video_time));
        idleFor(3000);
        assertEquals("12s", text(view, R.id.ad_video_time));
        assertEquals("3000/15000", recorder.progress);

        detach(view);
        // Detaching makes the third event a video_pause, after show and show_stat.
        EventTracker.Event pause = EventTracker.getEvents().get(2);
        assertEquals("video_pause", pause.name);
        activity.setContentView(view);
        // Once reattached, the remaining 12000 ms run out the 15000 ms video: 3000 + 12000.
        idleFor(12000);
        assertEquals("video_complete", EventTracker.getEvents().get(3).name);
        assertEquals(Arrays.asList("start", "pause", "continue", "complete"), recorder.calls);

        // A title click logs the fifth event, click, and reaches the interaction listener after
        // the earlier show.
        view.findViewById(R.id.layoutTitle).performClick();
        assertEquals("click", EventTracker.getEvents().get(4).name);
        assertEquals(Arrays.asList("show", "click"), recorder.interactions);
    }

    @Test
    public void sceneThreeRevealsTheInfoSomeSecondsAfterTheShow() {
        UnionDrawVideoAd ad = load("tt", 3, creative("late", 15000, false));
        ad.setInteractionListener(recorder);
        View info = ad.getDrawView().findViewById(R.id.adInfoContainer);
        // With scene 3 the info starts hidden, is still hidden 3000 ms after the show, and is
        // visible by 3600 ms.
        assertEquals(View.GONE, info.getVisibility());
        startActivity().setContentView(ad.getDrawView());
        idleFor(3000);
        assertEquals(View.GONE, info.getVisibility());
        idleFor(600);
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void downloadAdConfirmsOnTitleClickAndTracksTheDownloadOnce() {
        UnionDrawVideoAd ad = load("tt", 2, creative("game", 15000, true));
        ad.setInteractionListener(recorder);
        View view = ad.getDrawView();
        // An app ad gets the download label, and its description is the title rather than the
        // reward text shown for a non-app ad.
        assertEquals("立即下载", text(view, R.id.ad_action));
        assertEquals("game", text(view, R.id.tv_ad_desc));
        Activity activity = startActivity();
        activity.setContentView(view);
        idle();

        // On a download ad, the title click opens a confirm dialog on the attached activity, which
        // UnionActivityUtils holds as the current one; the dialog's context wraps that activity.
        view.findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        // onTitleClick receives 4 here, and no download callback has run yet.
        assertEquals(Arrays.asList("start", "title:4"), recorder.calls);
        // Confirming starts the download: the events click, download_start and download_finish
        // follow, and the button closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A later action click logs another click but no second download, so the finished list
        // keeps one entry, holding this ad's data.
        view.findViewById(R.id.layoutAction).performClick();
        idle();

        assertEquals(Arrays.asList("show", "show_stat", "click", "download_start", "download_finish", "click"), eventNames());
        assertEquals(1, AdDownloadTracker.finished.size());
        assertSame(ad.getAdInfo().adData, AdDownloadTracker.finished.get(0).first);
        assertTrue(recorder.calls.contains("download"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void ttDetailAdRendersItsCardAfterTheAnimation() {
        // Given a cover path, img_thumb ends up with a tag, which the test takes as the cover
        // having loaded.
        UnionDrawVideoAd ad = load("tt", 0, new AdInventory.Creative("detail", "detail desc", 15000, null, "covers/detail.png", false));
        ad.setInteractionListener(recorder);
        View view = ad.getDrawView();
        assertEquals("detail", text(view, R.id.user_nick_name));
        assertTrue(text(view, R.id.tv_desc).startsWith("detail desc"));
        assertEquals("查看详情 >", text(view, R.id.btn_video_ad_action));
        assertNotNull("the cover is loaded", view.findViewById(R.id.img_thumb).getTag());
        // The head icon holds a bitmap whose first pixel is fully opaque.
        Bitmap logo = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.iv_head_icon)).getDrawable()).getBitmap();
        assertEquals(0xFF, Color.alpha(logo.getPixel(0, 0)));
        View card = view.findViewById(R.id.rl_ad_detail_card);
        View button = view.findViewById(R.id.btn_video_ad_action);
        View block = view.findViewById(R.id.ll_ad_detail);
        startActivity().setContentView(view);

        // The card starts GONE; only the animation started by render shows it.
        assertEquals(View.GONE, card.getVisibility());
        // A frame comes each time the clock moves, as on a device, not all at once.
        ShadowChoreographer.setPaused(true);
        ad.render();
        // At 3.1 s the action button is visible but not yet selected, and the detail block has not
        // moved; by 5.1 s the button is selected.
        idleFor(3100);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(button.isSelected());
        assertEquals(0f, block.getTranslationX(), 0.1);
        idleFor(2000);
        assertTrue(button.isSelected());
        // By 6.7 s: the 6 s hold and the 300 ms slide, then the card's 300 ms, in frames of 16 ms.
        for (int frame = 0; frame < 100; frame++) {
            idleFor(16);
        }
        // By then the block has slid 1000 px to the left, and the card has come in to its rest
        // position.
        assertEquals(-1000f, block.getTranslationX(), 0.1);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(0f, card.getTranslationX(), 0.1);
    }

    /**
     * Calling release one second into render's animation cancels its pending steps, so after 6 s
     * more the button and card are still GONE.
     */
    @Test
    public void releaseDuringTheDetailAnimationStopsItsSteps() {
        UnionDrawVideoAd ad = load("tt", 0, creative("detail", 15000, false));
        ad.setInteractionListener(recorder);
        View view = ad.getDrawView();
        startActivity().setContentView(view);
        ShadowChoreographer.setPaused(true);
        ad.render();
        idleFor(1000);

        ad.release();
        idleFor(6000);
        assertEquals(View.GONE, view.findViewById(R.id.btn_video_ad_action).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
    }

    /**
     * For each source and scene, the view goes through two rounds of 1000 ms attached and then
     * detached; the assertion bounds the last pause's played_ms below 60000, and source plus scene
     * label any failure.
     */
    @Test
    public void aSecondPauseReportsThePlaySinceTheResume() {
        Activity activity = startActivity();
        String[][] ads = {{"gdt", "2"}, {"tt", "1"}, {"tt", "0"}, {"ks", "2"}};
        for (String[] source : ads) {
            UnionDrawVideoAd ad = load(source[0], Integer.parseInt(source[1]), creative(source[0], 15000, false));
            ad.setInteractionListener(recorder);
            View view = ad.getDrawView();
            for (int pause = 0; pause < 2; pause++) {
                activity.setContentView(view);
                idleFor(1000);
                detach(view);
            }
            EventTracker.Event last = EventTracker.getEvents().get(EventTracker.getEvents().size() - 1);
            assertEquals("video_pause", last.name);
            assertTrue(source[0] + source[1], (Long) last.fields.get("played_ms") < 60000);
        }
    }

    @Test
    public void gdtDetailCardShowsTheAppAndRelabelsWithTheDownload() {
        // A gdt app ad in scene 0 shows the detail card with the app name and hides
        // adInfoContainer.
        UnionDrawVideoAd ad = load("gdt", 0, creative("gdt app", 10000, true));
        ad.setInteractionListener(recorder);
        View view = ad.getDrawView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_ad_detail_card).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.adInfoContainer).getVisibility());
        assertEquals("gdt app", text(view, R.id.tv_app_name));
        assertEquals("立即下载", text(view, R.id.tv_video_ad_action));
        startActivity().setContentView(view);
        idle();

        // After the card's action click, both the card label and ad_action read 安装, and only one
        // click event is added.
        view.findViewById(R.id.tv_video_ad_action).performClick();
        idle();
        assertEquals("安装", text(view, R.id.tv_video_ad_action));
        assertEquals("安装", text(view, R.id.ad_action));
        assertEquals(Arrays.asList("show", "show_stat", "click"), eventNames());
        // 10000 ms on, the 10 s video has completed, with no pause in between.
        idleFor(10000);
        assertEquals(Arrays.asList("start", "complete"), recorder.calls);
    }

    @Test
    public void gdtAppAdConfirmsItsDownloadOnTheActivityShowingIt() {
        UnionDrawVideoAd ad = load("gdt", 2, creative("gdt game", 10000, true));
        ad.setInteractionListener(recorder);
        Activity activity = startActivity();
        activity.setContentView(ad.getDrawView());

        // gdt's title click also opens the confirm dialog on the activity showing the view.
        ad.getDrawView().findViewById(R.id.layoutTitle).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertSame(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
    }

    @Test
    public void ksAdxAndExpressAdsReportTheirViews() {
        Activity activity = startActivity();
        // For the ks, adx and express ads alike, setting the interaction listener renders at once
        // and the rendered view is the draw view; ks also reports a positive size.
        UnionDrawVideoAd ks = load("ks", 1, creative("ks", 9000, false));
        ks.setInteractionListener(recorder);
        assertNotNull(recorder.rendered);
        assertSame(recorder.rendered, ks.getDrawView());
        assertTrue(recorder.width > 0 && recorder.height > 0);

        Recorder adxRecorder = new Recorder();
        UnionAdSlot slot = new UnionAdSlot("adx", 0);
        // An adx ad is wrapped directly, with a blank AdInfo and slot adx in scene 0.
        UnionDrawVideoAd adx = new UnionDrawVideoAdImpl(new LiquidDrawVideoAd(RuntimeEnvironment.getApplication(), "adx-1", "adx title", 12.5), new AdInfo(), slot);
        adx.setInteractionListener(adxRecorder);
        assertNotNull(adxRecorder.rendered);
        assertSame(adxRecorder.rendered, adx.getDrawView());

        AdInventory.put("tt", "u-express", creative("express", 9000, false));
        List<TTNativeExpressAd> express = new ArrayList<>();
        // Loads a tt express draw ad from the stocked u-express unit; idle delivers it to the
        // list.
        new TTAdNative(RuntimeEnvironment.getApplication()).loadExpressDrawFeedAd("u-express", 1, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                express.addAll(ads);
            }
        });
        idle();
        Recorder expressRecorder = new Recorder();
        UnionDrawVideoAd expressAd = new UnionDrawVideoAdImpl(express.get(0), new AdInfo(), slot);
        expressAd.setInteractionListener(expressRecorder);
        assertNotNull(expressRecorder.rendered);
        assertSame(expressRecorder.rendered, expressAd.getDrawView());
        // The click is expected on expressRecorder even though a new listener was set after
        // rendering, so the express view keeps the listener it rendered with.
        expressAd.setInteractionListener(new Recorder());
        expressRecorder.rendered.performClick();
        assertEquals(Arrays.asList("click"), expressRecorder.interactions);
        // A video listener set after rendering still receives progress: 1000 ms attached gives
        // 1000/9000.
        expressAd.setVideoListener(expressRecorder);
        activity.setContentView(expressRecorder.rendered);
        idleFor(1000);
        assertEquals("1000/9000", expressRecorder.progress);
    }

    @Test
    public void releaseStopsTheCountdownAndDropsTheListeners() {
        UnionDrawVideoAd ad = load("tt", 1, creative("tt title", 15000, false));
        ad.setInteractionListener(recorder);
        View view = ad.getDrawView();
        startActivity().setContentView(view);
        // One second of play moves the countdown from 15s to 14s.
        idleFor(1000);
        assertEquals("14s", text(view, R.id.ad_video_time));

        // After release the countdown stays at 14s, neither the pause nor the title click reaches
        // a listener, and getDrawView returns null.
        ad.release();
        idleFor(3000);
        assertEquals("14s", text(view, R.id.ad_video_time));
        detach(view);
        view.findViewById(R.id.layoutTitle).performClick();
        assertEquals(Arrays.asList("start"), recorder.calls);
        assertEquals(Arrays.asList("show"), recorder.interactions);
        assertNull(ad.getDrawView());
    }

    /**
     * Records what the ad's listeners are told.
     */
    private static final class Recorder implements UnionDrawVideoAd.InteractionListener, UnionDrawVideoAd.VideoListener, UnionDrawVideoAd.CustomItemClickListener {
        /**
         * Callbacks are stored as short names in arrival order; title clicks keep their type, for
         * example title:4.
         */
        final List<String> calls = new ArrayList<>();
        final List<String> interactions = new ArrayList<>();
        /**
         * The view and size from the latest onRenderSuccess; progress holds the last
         * current/duration pair in ms.
         */
        View rendered;
        String progress;
        float width;
        float height;

        @Override
        public void onAdClick(View view, int type) {
            interactions.add("click");
        }

        @Override
        public void onAdShow(View view, int type) {
            interactions.add("show");
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            interactions.add("fail");
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            rendered = view;
            this.width = width;
            this.height = height;
        }

        @Override
        public void onVideoLoad() {
        }

        @Override
        public void onVideoError(int errorCode, int extraCode) {
            calls.add("error");
        }

        @Override
        public void onVideoAdStartPlay() {
            calls.add("start");
        }

        @Override
        public void onVideoAdPaused() {
            calls.add("pause");
        }

        @Override
        public void onVideoAdContinuePlay() {
            calls.add("continue");
        }

        @Override
        public void onProgressUpdate(long current, long duration) {
            progress = current + "/" + duration;
        }

        @Override
        public void onVideoAdComplete() {
            calls.add("complete");
        }

        @Override
        public void onDownload() {
            calls.add("download");
        }

        @Override
        public void onCancel() {
            calls.add("cancel");
        }

        @Override
        public void onTitleClick(int type) {
            calls.add("title:" + type);
        }
    }
}
