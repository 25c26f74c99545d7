/*
 * Wraps one loaded draw-style video ad from one of several ad sources ("tt" feed or express, "ks",
 * "gdt" or "adx") behind the single UnionDrawVideoAd interface. Each constructor stores one source
 * object and tags the instance with a source string, and every getter branches on that string and
 * on which source object is non-null. setInteractionListener does the real work: it builds or
 * fetches the ad view, registers clicks, shows and video callbacks, and reports the result to the
 * listener. Callbacks are forwarded to the stored interaction and video listeners and reported
 * through AdEventReporter. render() then starts playback or the intro animation, and release() and
 * destroy() tear things down.
 */
package com.lannevel.union.sdk.ads;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.download.AdDownloadTracker;
import com.lannevel.union.sdk.manager.AdManager;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Several fields are package-private rather than private, so code in the same package can read or
 * replace them. The listeners and view holders are read from inside SDK callbacks at the moment
 * those fire, so they must stay valid until release() clears them.
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {
    /**
     * Static, so one timer is shared by every instance of this class: starting a countdown for any
     * ad cancels whatever countdown another instance was running, and release() on any instance
     * cancels it as well.
     */
    static CountDownTimer countDownTimer;
    UnionAdSlot adSlot;
    /**
     * May be null for some callers; most getters fall back to a default ("", "0", -1, null) when
     * it is, but several reporting calls read adInfo.requestId directly.
     */
    AdInfo adInfo;
    /**
     * Wall-clock milliseconds at construction; isValid() and getCacheTime() both measure age from
     * this value.
     */
    private long createTime = 0L;
    /**
     * Set on every play start and resume, and reset to 0 after each pause report.
     */
    long playStartTime = 0L;
    /**
     * Only "tt", "ks", "gdt" and "adx" are tested anywhere; the comparisons are case-insensitive.
     * The TTDrawFeedAd constructor relies on this default instead of setting it.
     */
    private String source = "tt";
    /**
     * Milliseconds left on the scene-1 countdown. Each tick subtracts a flat 1000, so it tracks
     * ticks rather than exact elapsed time: a 15000 ms video paused after 5 ticks leaves 10000,
     * and the resume handlers start a fresh 10000 ms timer from it.
     */
    long videoRemainingMillis = 0L;
    private TTDrawFeedAd ttFeedAd;
    private KsDrawAd ksDrawAd;
    private NativeUnifiedADData gdtAdData;
    /**
     * Filled in by setInteractionListener for the "tt" feed and "gdt" sources only; getDrawView()
     * returns it for those, so it stays null until that call has run.
     */
    private View drawView;
    DrawVideoAdViewHolder viewHolder;
    KSDrawVideoAdViewHolder ksViewHolder;
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    private Animator detailAnimator;
    /**
     * Runs the detail animation's delayed steps; release() removes those still pending.
     */
    private final Handler detailHandler = new Handler(Looper.getMainLooper());
    private LiquidDrawVideoAd adxDrawAd;
    UnionDrawVideoAd.InteractionListener interactionListener;
    UnionDrawVideoAd.VideoListener videoListener;
    private TTNativeExpressAd ttExpressAd;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    TTDrawVideoAdViewHolder ttViewHolder;
    /**
     * Drives layout and behaviour: scenes 1, 2 and 3 use the compact layouts, scene 1 shows a
     * countdown and reward text, scene 3 hides the info panel and slides it in after the show, and
     * scene 0 uses the detail-card layout. Constructors that do not set it leave it at 0.
     */
    int scene;

    /**
     * The only constructor that takes the scene from the slot; source keeps its default "tt". A
     * null slot would throw here.
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd ad, AdInfo adInfo, UnionAdSlot slot) {
        this.ttFeedAd = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
        this.scene = slot.getScene();
    }

    /**
     * Scene is not set and stays 0; for express ads scene is never read, since the express branch
     * of setInteractionListener does not consult it.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd ad, AdInfo adInfo, UnionAdSlot slot) {
        this.source = "tt";
        this.ttExpressAd = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * Scene comes from the argument, not the slot, so the caller decides whether the ks countdown
     * (scene 1) runs.
     */
    public UnionDrawVideoAdImpl(KsDrawAd ad, AdInfo adInfo, int scene, UnionAdSlot slot) {
        this.source = "ks";
        this.ksDrawAd = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * Scene stays 0; the adx path delegates layout and rendering entirely to LiquidDrawVideoAd.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd ad, AdInfo adInfo, UnionAdSlot slot) {
        this.source = "adx";
        this.adxDrawAd = ad;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = slot;
    }

    /**
     * Scene comes from the argument and selects the layout branches inside buildGdtView().
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData ad, AdInfo adInfo, int scene, UnionAdSlot slot) {
        this.source = "gdt";
        this.gdtAdData = ad;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = slot;
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Converts dp to whole pixels by scaling with display density and adding 0.5 before
     * truncating, which rounds to nearest for positive input. At density 3.0, 28 dp gives 84.5 and
     * becomes 84; 16 dp gives 48.5 and becomes 48.
     */
    private static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Inflates the gdt layout, fills it according to scene, binds the ad data to it, then attaches
     * a media listener for video ads and an event listener for shows, clicks and app status.
     * Returns null only when gdtAdData is null; otherwise it returns the inflated view even if
     * binding inside the try block failed.
     */
    private View buildGdtView(NativeUnifiedADData gdtAdData) {
        if (gdtAdData == null) {
            return null;
        }
        Context context = AdUnionTool.getAdTool().getContext();
        // Inflated with a null parent, so the root's layout params from the XML are not applied;
        // the caller attaches the view to its own container.
        View gdtAdView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(gdtAdView);
        // Any exception while filling views or binding is swallowed here, and execution carries on
        // to the media and event listeners below with whatever was set up before the failure.
        try {
            // Scene 3 starts with the info panel hidden; onADExposed later slides it in after a
            // delay.
            if (this.scene == 3) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }

            // Scene 1 shows the countdown label only when adInfo carries a positive videoDuration;
            // all other scenes hide it and show the ad title as the description instead of the
            // reward text.
            if (this.scene == 1) {
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if (adInfo != null && adInfo.videoDuration > 0) {
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                } else {
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            } else {
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(gdtAdData.getTitle());
            }

            // clickViewList and creativeViewList are both handed to bindAdToView below; a view
            // goes into one list or the other depending on scene and on whether the ad is an app
            // ad.
            List<View> clickViewList = new ArrayList<>();
            List<View> creativeViewList = new ArrayList<>();
            // Scene 0 overrides the info-panel visibility set above and instead shows the detail
            // card with app name, description, icon and action button.
            if (scene == 0) {
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);

                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                // The app name comes from the SDK's MIIT info when present and non-empty;
                // otherwise it falls back to adInfo.appName, and stays "" when adInfo is null too.
                String appName = "";
                if (gdtAdData.getAppMiitInfo() != null) {
                    appName = gdtAdData.getAppMiitInfo().getAppName();
                }
                if (TextUtils.isEmpty(appName)) {
                    if (adInfo != null) {
                        appName = adInfo.appName;
                    }
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(gdtAdData.getTitle());
                gdtViewHolder.tv_video_ad_action.setText(gdtAdData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                creativeViewList.add(gdtViewHolder.iv_app_icon);
                clickViewList.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(gdtAdData.getIconUrl()).into(gdtViewHolder.iv_app_icon);
                // The close button only hides the card locally; it does not tell the SDK or any
                // listener.
                gdtViewHolder.iv_close.setOnClickListener(view -> gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE));
            } else {
                gdtViewHolder.ad_title.setText(gdtAdData.getTitle());
                gdtViewHolder.ad_action.setText(gdtAdData.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                // Writes the SDK icon URL back into the shared adInfo, so the download
                // confirmation dialog built below, which receives adInfo, can use it.
                this.adInfo.iconUrl = gdtAdData.getIconUrl();
                // For app ads the title row is not registered with the SDK; a tap opens a
                // confirmation dialog first. Non-app ads register the title row as a creative view
                // instead.
                if (gdtAdData.isAppAd()) {
                    this.gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    // Confirming the dialog simulates a tap on layoutAction, which
                                    // is registered with the SDK in clickViewList, so the SDK
                                    // itself handles the download.
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }
                            }, adInfo);
                            // The title-click callback receives the ad pattern type and fires on
                            // every tap, even when the dialog is not shown.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(gdtAdData.getAdPatternType());
                            }
                            // The dialog is shown only while the tracked current activity exists
                            // and is neither destroyed nor finishing; otherwise the tap ends
                            // without a dialog.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                } else {
                    creativeViewList.add(gdtViewHolder.layoutTitle);
                }
                clickViewList.add(gdtViewHolder.layoutAction);
            }

            // Binds the ad to layout_container_ad with the two view lists built above; the null
            // argument is passed in the layout-params position of the SDK call.
            gdtAdData.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickViewList, creativeViewList);
        } catch (Exception e) {
        }

        // pattern type 2 is a video ad
        if (gdtAdData.getAdPatternType() == 2) {
            // Auto-play is always on with sound, the detail page starts muted, and the SDK
            // progress bar is hidden.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);

            gdtAdData.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    // Only the load event is forwarded; the duration passed in by the SDK is not
                    // stored, and the countdown uses adInfo.videoDuration instead.
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Start time for the pause report; each pause reports the time since the last
                    // start or resume and resets it to 0.
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            // Cancels any timer already running, including one started by another
                            // instance, since the field is static.
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            // Each start restarts the countdown from the full duration; only the
                            // resume handler continues from videoRemainingMillis.
                            videoRemainingMillis = adInfo.videoDuration;
                            BLogger.d("UAD_LOG", "onVideoStart");
                            // Ticks every 1000 ms over the remaining time; onFinish does nothing,
                            // so the label keeps the last tick's text unless onVideoCompleted sets
                            // "0s".
                            countDownTimer = new CountDownTimer(videoRemainingMillis, 1000) {
                                @Override
                                public void onTick(long downTime) {
                                    try {
                                        videoRemainingMillis = videoRemainingMillis - 1000;
                                        if (downTime < 0) {
                                            gdtViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            // Shows whole seconds by integer division: a tick with
                                            // downTime 9400 shows "9s", and 999 shows "0s".
                                            // Exceptions from the label are ignored so a missing
                                            // view cannot break playback callbacks.
                                            gdtViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                        }
                                    } catch (Exception ignored) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + downTime);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports the play time since the last start or resume, then zeroes the start
                    // time.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG", "onVideoPause");
                    // The timer is cancelled but not nulled; videoRemainingMillis keeps the count
                    // so onVideoResume can start a new timer from where this one stopped.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoResume");
                    // Cancels and drops the paused timer first, because a CountDownTimer cannot be
                    // restarted from the middle; a new one is built from the remaining millis.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // A remaining time of 0 or less means no countdown was started or it already
                    // ran out, so no new timer is created; this check does not test the scene.
                    if (videoRemainingMillis > 0) {
                        countDownTimer = new CountDownTimer(videoRemainingMillis, 1000) {
                            @Override
                            public void onTick(long downTime) {
                                try {
                                    videoRemainingMillis = videoRemainingMillis - 1000;
                                    if (downTime < 0) {
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    } else {
                                        gdtViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                    }
                                } catch (Exception ignored) {

                                }
                                BLogger.d("UAD_LOG", "downTime=" + downTime);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                    // Forces the label to "0s" on completion, since the timer's onFinish leaves
                    // the text alone.
                    if (gdtViewHolder.ad_video_time != null) {
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (videoListener != null) {
                        // The SDK error code is passed in both argument positions of onVideoError.
                        videoListener.onVideoError(adError.getErrorCode(), adError.getErrorCode());
                    }
                    // Reads adInfo.requestId without a null check; the detail string joins the
                    // error code and message with a colon.
                    AdEventReporter.reportVideoError(adInfo.requestId, "gdt", 60009, adError.getErrorCode() + ":" + adError.getErrorMsg());
                }

                @Override
                public void onVideoClicked() {

                }
            });
        }

        // Registered for every gdt ad, video or not, and drives show, click, render-error and
        // download-status handling.
        gdtAdData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(null, 0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportShowStat(adInfo);
                // After forwarding and reporting the show, asks AdManager to preload the next draw
                // ad for the same slot.
                AdManager.getInstance().preloadDrawAdWf(adSlot);

                RelativeLayout infoContainer = null;
                if (gdtViewHolder != null) {
                    infoContainer = gdtViewHolder.adInfoContainer;
                }
                if (infoContainer != null) {
                    try {
                        // Scene 3 only: 3000 ms after the show the slide animation is built, and
                        // 500 ms later the panel is made visible and slides up from one panel
                        // height below to its place over 400 ms, so it appears about 3.5 s after
                        // the show.
                        if (scene == 3) {
                            RelativeLayout finalInfoContainer = infoContainer;
                            infoContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (finalInfoContainer != null) {
                                        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                                Animation.RELATIVE_TO_SELF, 0.0f,
                                                Animation.RELATIVE_TO_SELF, 1f,
                                                Animation.RELATIVE_TO_SELF, 0f);
                                        translateAnimation.setDuration(400);

                                        finalInfoContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finalInfoContainer.setVisibility(View.VISIBLE);
                                                finalInfoContainer.startAnimation(translateAnimation);
                                            }

                                        }, 500);

                                    }
                                }
                            }, 3000);
                        }
                    } catch (Exception ignore) {

                    }
                }
            }

            @Override
            public void onADClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClick(null, 0);
                }
                AdEventReporter.reportClick(adInfo);
            }

            @Override
            public void onADError(AdError adError) {
                // Render errors reported by the SDK are forwarded with a null view; no event is
                // reported.
                if (interactionListener != null) {
                    interactionListener.onRenderFail(null, adError.getErrorMsg(), adError.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                try {
                    // Non-app ads always show the landing action text and skip the status mapping.
                    if (!gdtAdData.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                        return;
                    }
                    // Maps the SDK app status to button text on both action views: statuses 1, 4,
                    // 8, 16, 32 and 0 each get their own text, status 4 appends getProgress() and
                    // a percent sign, and any other value shows the landing text.
                    final int appStatus = gdtAdData.getAppStatus();
                    switch (appStatus) {
                        case 1:
                            gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);
                            break;
                        case 4:
                            gdtViewHolder.ad_action.setText("下载" + gdtAdData.getProgress() + "%");
                            gdtViewHolder.tv_video_ad_action.setText("下载" + gdtAdData.getProgress() + "%");
                            break;
                        case 8:
                            gdtViewHolder.ad_action.setText("安装");
                            gdtViewHolder.tv_video_ad_action.setText("安装");
                            break;
                        case 16:
                            gdtViewHolder.ad_action.setText("下载失败，重新下载");
                            gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                            break;
                        case 32:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        case 0:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);
                            break;
                        default:
                            gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                            gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                            break;
                    }
                } catch (Exception ignore) {
                }
            }
        });
        return gdtAdView;
    }

    @Override
    public void destroy() {
        // Destroys only the gdt data and the tt feed ad; adx and express ads are destroyed in
        // release(). Because release() nulls ttFeedAd, calling release() first means this no
        // longer reaches the tt feed ad.
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (ttFeedAd != null) {
            ttFeedAd.destroy();
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Whole seconds since construction, truncated: an ad created 2999 ms ago returns "2".
        return ((System.currentTimeMillis() - this.createTime) / 1000) + "";
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public View getDrawView() {
        // Checks run in order, so the source string and the non-null object must match. For the tt
        // feed and gdt sources the view comes from drawView, which only setInteractionListener
        // fills; the other sources fetch their view from the SDK object on each call.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            return adxDrawAd.getView();
        } else if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            return drawView;
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            return ttExpressAd.getExpressAdView();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // Passes the tracked current activity, which may be null if no activity is being
            // tracked.
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        } else if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public String getId() {
        String id = "";
        // Only adx reads the id from its ad object; the other sources use adInfo.id, and the
        // result stays "" when nothing matches.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            id = adxDrawAd.getId();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            id = adInfo.id;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            id = adInfo.id;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            id = adInfo.id;
        }
        return id;
    }

    @Override
    public int getProType() {
        if (adInfo != null) {
            // Returns -1 when there is no adInfo.
            return adInfo.proType;
        }
        return -1;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getTitle() {
        String title = "";
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            title = adxDrawAd.getTitle();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            title = adInfo.title;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            title = adInfo.title;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            title = adInfo.title;
        }
        return title;
    }

    @Override
    public double getVideoDuration() {
        double duration = 0;
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // adx reports duration from its own ad object as-is; the other sources convert
            // adInfo.videoDuration from milliseconds to seconds, so 15500 becomes 15.5.
            duration = adxDrawAd.getDuration();
        } else if ("tt".equalsIgnoreCase(source) && adInfo != null) {
            duration = adInfo.videoDuration / 1000.0d;
        } else if ("ks".equalsIgnoreCase(source) && adInfo != null) {
            duration = adInfo.videoDuration / 1000.0d;
        } else if ("gdt".equalsIgnoreCase(source) && adInfo != null) {
            duration = adInfo.videoDuration / 1000.0d;
        }
        return duration;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // Default lifetime is 20 minutes (1,200,000 ms); a positive adInfo.validTime replaces it.
        // With the default, an ad checked 1,199,999 ms after creation is valid and one checked at
        // 1,200,000 ms is not.
        long validTime = 20 * 60 * 1000L;
        if (adInfo != null && adInfo.validTime > 0) {
            validTime = adInfo.validTime;
        }
        return System.currentTimeMillis() - this.createTime < validTime;
    }

    @Override
    public void release() {
        // Destroys the adx and express ads but only drops the references to the tt feed and ks
        // ads; the gdt data is left for destroy().
        if (adxDrawAd != null) {
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (this.ttFeedAd != null) {
            this.ttFeedAd = null;
        }
        if (this.ttExpressAd != null) {
            this.ttExpressAd.destroy();
        }
        if (this.ksDrawAd != null) {
            this.ksDrawAd = null;
        }
        // Dropping the view holders and drawView means getDrawView() returns null for the tt feed
        // and gdt sources after release.
        this.viewHolder = null;
        this.gdtViewHolder = null;
        this.drawView = null;
        // Listeners are removed before cancel because cancelling an Animator also calls
        // onAnimationEnd, which would otherwise touch viewHolder, already set to null above.
        if (detailAnimator != null) {
            detailAnimator.removeAllListeners();
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // Removes the pending button-show and button-select steps posted by render()'s animation
        // so they cannot run against the dropped view holder.
        detailHandler.removeCallbacksAndMessages(null);
        // Cancels the shared static timer, even if it was started by a different instance.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Clearing interactionListener also lets a later setInteractionListener call through its
        // first-listener check.
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {
        // adx playback is started on the main thread whatever thread calls render().
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
        } else if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            // The compact scenes have no detail animation, so render() does nothing for them;
            // scene 0 and any other value fall through to the animation.
            if (this.scene == 1 || this.scene == 2 || this.scene == 3) {
                return;
            }
            // The old animator is cancelled before the view state is reset below, so a card reveal
            // fired by its onAnimationEnd is immediately undone and each render() restarts the
            // sequence from the same starting state.
            if (this.detailAnimator != null) {
                this.detailAnimator.cancel();
                this.detailAnimator = null;
            }
            // Starting state for the sequence: action button hidden and unselected, detail card
            // hidden and parked 1000 px to the left, detail block at its home position. viewHolder
            // is only set by setInteractionListener's scene-0 branch, so that call must come
            // first.
            viewHolder.btn_video_ad_action.setVisibility(View.GONE);
            viewHolder.rl_ad_detail_card.setVisibility(View.GONE);
            viewHolder.rl_ad_detail_card.setTranslationX(-1000);
            viewHolder.rl_ad_detail_card.clearAnimation();
            viewHolder.ll_ad_detail.setTranslationX(0);
            viewHolder.ll_ad_detail.clearAnimation();
            viewHolder.btn_video_ad_action.setSelected(false);
            // The animator resource targets ll_ad_detail; on start the delayed button steps are
            // posted, and on end the detail card slides in.
            detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
            detailAnimator.setTarget(viewHolder.ll_ad_detail);
            detailAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // The button appears 3000 ms after the animation starts and is selected at
                    // 5000 ms.
                    detailHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                        }
                    }, 3000);

                    detailHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.btn_video_ad_action.setSelected(true);
                        }
                    }, 5000);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Shows the detail card and slides it from -1000 to 0 over 300 ms; this
                    // animate() call shares the view's property animator with the close button's
                    // slide.
                    viewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                    viewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            detailAnimator.start();
        }
    }

    @Override
    public void resume() {
        // Only the gdt source has a resume step; the call does nothing for the other sources.
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener customItemClickListener) {
        this.customItemClickListener = customItemClickListener;
    }

    @Override
    public void setInteractionListener(final InteractionListener listener) {
        // only the first listener is kept
        if (interactionListener != null) {
            return;
        }
        this.interactionListener = listener;

        // For adx, render success and failure go straight to the listener passed in; click and
        // show callbacks are not forwarded or reported here.
        if ("adx".equalsIgnoreCase(source) && adxDrawAd != null) {
            // Only the render result is forwarded for adx; its click and show callbacks are empty
            // here.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view, width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    listener.onRenderFail(view, msg, code);
                }

                @Override
                public void onAdClicked(View view, int type) {

                }

                @Override
                public void onAdShow(View view, int type) {

                }
            });
            // Starts the adx render; the result arrives through the listener registered just
            // above.
            adxDrawAd.render();
        } else if ("tt".equalsIgnoreCase(source) && ttFeedAd != null) {
            View adView = null;
            // Scenes 1, 2 and 3 build the compact layout with a title row, action row and optional
            // countdown; other scenes use the detail-card layout in the else branch.
            if (this.scene == 1 || this.scene == 2 || this.scene == 3) {
                if (ttFeedAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttFeedAd.setCanInterruptVideoPlay(true);
                    adView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                    this.ttViewHolder = new TTDrawVideoAdViewHolder(adView);

                    // Scene 3 starts with the info panel hidden; onAdShow below slides it in after
                    // a delay.
                    if (this.scene == 3) {
                        ttViewHolder.adInfoContainer.setVisibility(View.GONE);
                    } else {
                        ttViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                    }

                    ttViewHolder.video_layout.setVisibility(View.VISIBLE);
                    // The SDK's own video view is fetched here and added to video_layout at the
                    // end of this branch.
                    View videoView = ttFeedAd.getAdView();
                    ttFeedAd.setCanInterruptVideoPlay(true);
                    // The cover image is loaded only when both the cover object and its URL are
                    // present.
                    if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttFeedAd.getVideoCoverImage().getImageUrl()).into(this.ttViewHolder.img_thumb);
                    }
                    this.ttViewHolder.ad_title.setText(ttFeedAd.getTitle());
                    this.ttViewHolder.ad_action.setText(ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                    // Scene 1 shows the countdown label only for a positive adInfo.videoDuration
                    // and uses the reward description; other scenes hide the label and reuse the
                    // ad title.
                    if (this.scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            this.ttViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                        } else {
                            this.ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        }
                        this.ttViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                    } else {
                        this.ttViewHolder.ad_video_time.setVisibility(View.GONE);
                        this.ttViewHolder.tv_ad_desc.setText(ttFeedAd.getTitle());
                    }

                    final TTDrawFeedAd ad = ttFeedAd;
                    List<View> clickViewList = new ArrayList<>();
                    // The whole container is always clickable; the title row joins it only for
                    // non-download ads, and layoutAction is added in every case just below.
                    // creativeViewList stays empty in this branch.
                    clickViewList.add(this.ttViewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    if (ttFeedAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        clickViewList.add(this.ttViewHolder.layoutTitle);
                    } else {
                        // Download ads route title taps through a confirmation dialog instead of
                        // registering the title row with the SDK.
                        this.ttViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BLogger.d("UAD_LOG", "gdtAdViewHolder.layoutTitle click");
                                Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                    @Override
                                    public void onDownload() {
                                        // Confirming simulates a tap on layoutAction, which the
                                        // SDK handles through registerViewForInteraction.
                                        ttViewHolder.layoutAction.performClick();
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onDownload();
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        if (customItemClickListener != null) {
                                            customItemClickListener.onCancel();
                                        }
                                    }
                                }, adInfo);
                                if (customItemClickListener != null) {
                                    // Passes the ad's interaction type to the title-click callback
                                    // on every tap, whether or not the dialog is shown.
                                    customItemClickListener.onTitleClick(ad.getInteractionType());
                                }
                                if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                    dialog.show();
                                }
                            }
                        });
                    }

                    clickViewList.add(this.ttViewHolder.layoutAction);
                    // Clicks are reported only from onAdCreativeClick; onAdClicked is left empty.
                    ttFeedAd.registerViewForInteraction(this.ttViewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportShowStat(adInfo);
                            // Each show is forwarded, reported twice (show and show stat), and
                            // triggers a preload of the next draw ad for this slot.
                            AdManager.getInstance().preloadDrawAdWf(adSlot);

                            RelativeLayout infoContainer = null;
                            if (ttViewHolder != null) {
                                infoContainer = ttViewHolder.adInfoContainer;
                            }
                            if (infoContainer != null) {
                                try {
                                    // Scene 3 only: the info panel appears about 3.5 s after the
                                    // show (3000 ms, then 500 ms) and slides up from one panel
                                    // height below over 400 ms.
                                    if (scene == 3) {
                                        RelativeLayout finalInfoContainer = infoContainer;
                                        infoContainer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (finalInfoContainer != null) {
                                                    TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                                            Animation.RELATIVE_TO_SELF, 0.0f,
                                                            Animation.RELATIVE_TO_SELF, 1f,
                                                            Animation.RELATIVE_TO_SELF, 0f);
                                                    translateAnimation.setDuration(400);

                                                    finalInfoContainer.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            finalInfoContainer.setVisibility(View.VISIBLE);
                                                            finalInfoContainer.startAnimation(translateAnimation);
                                                        }

                                                    }, 500);

                                                }
                                            }
                                        }, 3000);
                                    }
                                } catch (Exception ignore) {

                                }
                            }
                        }
                    });
                    // Replaces any video listener already on the ad; each SDK video event is
                    // forwarded to videoListener when one is set.
                    ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            // Reads adInfo.requestId without a null check; the detail string is
                            // the two codes joined by a colon.
                            AdEventReporter.reportVideoError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                            // The countdown runs only in scene 1 with a positive
                            // adInfo.videoDuration, starting from the full duration each time play
                            // starts.
                            if (scene == 1) {
                                if (adInfo != null && adInfo.videoDuration > 0) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                        countDownTimer = null;
                                    }
                                    videoRemainingMillis = adInfo.videoDuration;
                                    countDownTimer = new CountDownTimer(videoRemainingMillis, 1000) {
                                        @Override
                                        public void onTick(long downTime) {
                                            try {
                                                videoRemainingMillis = videoRemainingMillis - 1000;
                                                if (downTime < 0) {
                                                    ttViewHolder.ad_video_time.setText("0s");
                                                } else {
                                                    ttViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                                }
                                            } catch (Exception ignored) {

                                            }
                                            BLogger.d("UAD_LOG", "downTime=" + downTime);
                                        }

                                        @Override
                                        public void onFinish() {

                                        }
                                    };
                                    countDownTimer.start();
                                }
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            // Reports play time since the last start or resume and zeroes the
                            // start time; the countdown is cancelled, not nulled.
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            // Only the play start time is reset and the event forwarded; this
                            // handler starts no timer.
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoComplete(adInfo);

                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });
                    // The download listener is attached only for download-type ads.
                    if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            // Per-listener flags keep the start and finish reports to at most one
                            // each, even if the SDK calls these callbacks more than once.
                            private boolean activeReported;
                            private boolean finishReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                         String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes,
                                                         String fileName,
                                                         String appName) {
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes,
                                                         String fileName,
                                                         String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes,
                                                           String fileName,
                                                           String appName) {
                                // The first finish also hands adInfo.adData to AdDownloadTracker
                                // when adInfo is present.
                                if (!finishReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadTracker.track(adInfo.adData, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }
                        });
                    }
                    // Clears any earlier child before adding the SDK video view.
                    ttViewHolder.video_layout.removeAllViews();
                    ttViewHolder.video_layout.addView(videoView);
                }
            } else {
                if (ttFeedAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    ttFeedAd.setCanInterruptVideoPlay(true);
                    // Detail-card layout for scene 0 and any scene other than 1 to 3; render()
                    // later drives its animation through the viewHolder created here.
                    adView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    this.viewHolder = new DrawVideoAdViewHolder(adView);
                    viewHolder.video_layout.setVisibility(View.VISIBLE);
                    View videoView = ttFeedAd.getAdView();
                    ttFeedAd.setCanInterruptVideoPlay(true);
                    // With no icon URL, both image views fall back to the SDK's ad logo bitmap.
                    if (ttFeedAd.getIcon() != null && ttFeedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(this.viewHolder.iv_head_icon);
                        Glide.with(context).load(ttFeedAd.getIcon().getImageUrl()).into(this.viewHolder.iv_app_icon);
                    } else {
                        this.viewHolder.iv_head_icon.setImageBitmap(ttFeedAd.getAdLogo());
                        this.viewHolder.iv_app_icon.setImageBitmap(ttFeedAd.getAdLogo());
                    }

                    if (ttFeedAd.getVideoCoverImage() != null && ttFeedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(ttFeedAd.getVideoCoverImage().getImageUrl()).into(this.viewHolder.img_thumb);
                    }
                    this.viewHolder.user_nick_name.setText(ttFeedAd.getTitle());
                    this.viewHolder.tv_app_name.setText(ttFeedAd.getTitle());
                    this.viewHolder.tv_desc.setText(ttFeedAd.getDescription());
                    this.viewHolder.tv_app_desc.setText(ttFeedAd.getDescription());
                    // Appends a logo after the description: the ImageSpan covers characters 1 to 3
                    // of " ad", so the leading space stays as a gap and the two letters are drawn
                    // as a 28 by 16 dp image.
                    Drawable logo = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    logo.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan imageSpan = new ImageSpan(logo);
                    SpannableString spannableString = new SpannableString(" ad");
                    spannableString.setSpan(imageSpan, 1, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    this.viewHolder.tv_desc.append(spannableString);

                    viewHolder.video_layout.removeAllViews();
                    viewHolder.video_layout.addView(videoView);
                    // Converts the SDK's video duration to progress-bar units by multiplying by
                    // 1000 and truncating, so 15.2 becomes 15200.
                    int duration = (int) (ttFeedAd.getVideoDuration() * 1000f);

                    this.viewHolder.pb_ad.setMax(duration);
                    // 关闭作者信息
                    this.viewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Slides the detail card off to -1000 over 300 ms; the listener stays
                            // attached to the card's property animator, so it also receives the
                            // end of later card animations started through animate().
                            viewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    // render()'s slide-in also ends in this listener; the -1000
                                    // check limits the follow-up, sliding ll_ad_detail home, to
                                    // the close slide.
                                    if (viewHolder.rl_ad_detail_card.getTranslationX() == -1000.0f) {
                                        viewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }
                    });

                    final TTDrawFeedAd ad = ttFeedAd;

                    // The text action view starts selected; btn_video_ad_action is left for
                    // render()'s delayed step to select.
                    this.viewHolder.tv_video_ad_action.setSelected(true);
                    // When the SDK button text equals the view_detail string resource, " >" is
                    // appended to both action views; any other text is used as-is.
                    if (context.getResources().getString(R.string.view_detail).equals(ad.getButtonText())) {
                        this.viewHolder.btn_video_ad_action.setText(ad.getButtonText() + " >");
                        this.viewHolder.tv_video_ad_action.setText(ad.getButtonText() + " >");
                    } else {
                        this.viewHolder.btn_video_ad_action.setText(ad.getButtonText());
                        this.viewHolder.tv_video_ad_action.setText(ad.getButtonText());
                    }
                    // The container and both action views are click views; creativeViewList stays
                    // empty, and onAdCreativeClick below is the only place clicks are reported.
                    List<View> clickViewList = new ArrayList<>();
                    clickViewList.add(this.viewHolder.layout_container_ad);
                    List<View> creativeViewList = new ArrayList<>();
                    clickViewList.add(this.viewHolder.btn_video_ad_action);
                    clickViewList.add(this.viewHolder.tv_video_ad_action);
                    ttFeedAd.registerViewForInteraction(this.viewHolder.layout_container_ad, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {

                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            AdEventReporter.reportClick(adInfo);
                            if (interactionListener != null) {
                                interactionListener.onAdClick(view, 0);
                            }
                        }

                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            if (interactionListener != null) {
                                interactionListener.onAdShow(null, 0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportShowStat(adInfo);
                            AdManager.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });
                    // Same forwarding and reporting as the compact branch, but with no countdown
                    // in start, pause or resume.
                    ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener != null) {
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener != null) {
                                videoListener.onVideoError(errorCode, extraCode);
                            }
                            AdEventReporter.reportVideoError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                            playStartTime = 0;
                            if (videoListener != null) {
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            playStartTime = System.currentTimeMillis();
                            if (videoListener != null) {
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            if (videoListener != null) {
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdEventReporter.reportVideoComplete(adInfo);
                            if (videoListener != null) {
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });

                    // Download reporting is the same once-only start and finish scheme as the
                    // compact branch.
                    if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                        ttFeedAd.setDownloadListener(new TTAppDownloadListener() {
                            private boolean activeReported;
                            private boolean finishReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                         String appName) {
                                if (!activeReported) {
                                    AdEventReporter.reportDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes,
                                                         String fileName,
                                                         String appName) {
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes,
                                                         String fileName,
                                                         String appName) {
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes,
                                                           String fileName,
                                                           String appName) {
                                if (!finishReported) {
                                    AdEventReporter.reportDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdDownloadTracker.track(adInfo.adData, adInfo);
                                    }
                                    finishReported = true;
                                }
                            }
                        });
                    }
                }
            }
            // Both tt feed layouts end here: drawView is stored for getDrawView() and success is
            // reported synchronously with zero width and height.
            drawView = adView;
            listener.onRenderSuccess(drawView, 0, 0);
        } else if ("gdt".equalsIgnoreCase(source) && gdtAdData != null) {
            // gdt builds its view synchronously and always reports success, passing whatever
            // buildGdtView returned.
            drawView = buildGdtView(gdtAdData);
            listener.onRenderSuccess(drawView, 0, 0);
        } else if ("tt".equalsIgnoreCase(source) && ttExpressAd != null) {
            // The express path forwards SDK events to the stored interactionListener field; render
            // success and failure arrive asynchronously after ttExpressAd.render() below.
            ttExpressAd.setCanInterruptVideoPlay(true);
            ttExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(view, type);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(view, type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportShowStat(adInfo);
                    AdManager.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    if (interactionListener != null) {
                        interactionListener.onRenderFail(view, msg, code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (interactionListener != null) {
                        interactionListener.onRenderSuccess(view, width, height);
                    }
                }
            });
            ttExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (videoListener != null) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (videoListener != null) {
                        videoListener.onVideoError(errorCode, extraCode);
                    }
                    // Reads adInfo.requestId without a null check; the detail is the two codes
                    // joined by a colon.
                    AdEventReporter.reportVideoError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    // Reports play time since the last start or resume, then zeroes the start
                    // time.
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current, duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {
                }
            });
            // Download tracking is attached only for download-type ads.
            if (ttExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                ttExpressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishReported;

                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                                 String appName) {
                        if (!activeReported) {
                            AdEventReporter.reportDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes,
                                                 String fileName,
                                                 String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes,
                                                 String fileName,
                                                 String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes,
                                                   String fileName,
                                                   String appName) {
                        if (!finishReported) {
                            AdEventReporter.reportDownloadFinish(adInfo);
                            if (adInfo != null) {
                                AdDownloadTracker.track(adInfo.adData, adInfo);
                            }
                            finishReported = true;
                        }
                    }
                });
            }
            // Must follow the listener setup above so the render callbacks reach
            // interactionListener.
            ttExpressAd.render();
        } else if ("ks".equalsIgnoreCase(source) && ksDrawAd != null) {
            // ks reports success at once, passing the screen width in dp and the height from
            // UIUtils, both taken from the tracked current activity.
            if (listener != null) {
                float width = UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity());
                float height = UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity());
                listener.onRenderSuccess(ksDrawAd.getDrawView(
                        UnionActivityUtils.getInstance().getCurrentActivity()), width, height);
            }
            // Registered after the success report, so a caller acting on onRenderSuccess
            // synchronously does so before these callbacks are attached.
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onVideoPlayStart() {
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG", "onVideoPlayStart");
                    // The countdown runs only in scene 1 with a positive videoDuration, restarting
                    // from the full duration on every play start.
                    if (scene == 1) {
                        if (adInfo != null && adInfo.videoDuration > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            videoRemainingMillis = adInfo.videoDuration;
                            countDownTimer = new CountDownTimer(videoRemainingMillis, 1000) {
                                @Override
                                public void onTick(long downTime) {
                                    try {
                                        videoRemainingMillis = videoRemainingMillis - 1000;
                                        if (downTime < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                        }
                                    } catch (Exception ignored) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + downTime);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        // The ks error callback carries no codes, so a fixed 403 is used for both
                        // the listener and the report detail.
                        videoListener.onVideoError(403, 403);
                    }
                    AdEventReporter.reportVideoError(adInfo.requestId, "ks", 60009, "403:403");
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.reportVideoComplete(adInfo);
                    if (videoListener != null) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG", "onVideoPlayPause");
                    AdEventReporter.reportVideoPause(adInfo, System.currentTimeMillis() - playStartTime);
                    playStartTime = 0;
                    if (videoListener != null) {
                        videoListener.onVideoAdPaused();
                    }
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG", "onVideoPlayResume");
                    playStartTime = System.currentTimeMillis();
                    if (videoListener != null) {
                        videoListener.onVideoAdContinuePlay();
                    }

                    // Unlike the gdt resume, this one also requires scene 1 and a non-null adInfo
                    // before building a new timer from videoRemainingMillis.
                    if (scene == 1) {
                        if (adInfo != null && videoRemainingMillis > 0) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                                countDownTimer = null;
                            }
                            countDownTimer = new CountDownTimer(videoRemainingMillis, 1000) {
                                @Override
                                public void onTick(long downTime) {
                                    try {
                                        videoRemainingMillis = videoRemainingMillis - 1000;
                                        if (downTime < 0) {
                                            ksViewHolder.ad_video_time.setText("0s");
                                        } else {
                                            ksViewHolder.ad_video_time.setText((downTime / 1000) + "s");
                                        }
                                    } catch (Exception ignored) {

                                    }
                                    BLogger.d("UAD_LOG", "downTime=" + downTime);
                                }

                                @Override
                                public void onFinish() {

                                }
                            };
                            countDownTimer.start();
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null, 0);
                    }
                    AdEventReporter.reportClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null, 0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportShowStat(adInfo);
                    // Each show is forwarded, reported, and triggers a preload of the next draw ad
                    // for this slot.
                    AdManager.getInstance().preloadDrawAdWf(adSlot);
                }
            });
        }
    }

    @Override
    public void setVideoListener(VideoListener videoListener) {
        // Can be set or replaced at any time; every callback reads the field when it fires, so a
        // listener set after setInteractionListener still receives later events.
        this.videoListener = videoListener;
    }

    @Override
    public String source() {
        // Returns the source recorded in adInfo, not the source string used for dispatch here, and
        // null when there is no adInfo.
        return adInfo != null ? adInfo.source : null;
    }
}
