/*
 * Stand-in for the TT ad network SDK's express (rendered by the SDK) draw ad, made from a creative
 * of the shared stand-in inventory; its view is the stand-in player.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdInventory;
import standin.PlayerView;

public final class TTNativeExpressAd {
    private final Context context;
    private final AdInventory.Creative creative;
    private PlayerView adView;
    private ExpressAdInteractionListener interactionListener;
    private ExpressVideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;

    TTNativeExpressAd(Context context, AdInventory.Creative creative) {
        this.context = context;
        this.creative = creative;
    }

    public int getInteractionType() {
        return creative.appAd ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : 3;
    }

    /**
     * The stand-in's player is never paused by a tap, so this changes nothing.
     */
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setVideoAdListener(ExpressVideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Builds the view and reports it to the interaction listener.
     */
    public void render() {
        adView = new PlayerView(context, creative.durationMs, new PlayerView.Events() {
            @Override
            public void onShow() {
                interactionListener.onAdShow(adView, getInteractionType());
            }

            @Override
            public void onStart() {
                videoAdListener.onVideoLoad();
                videoAdListener.onVideoAdStartPlay();
            }

            @Override
            public void onPause() {
                videoAdListener.onVideoAdPaused();
            }

            @Override
            public void onResume() {
                videoAdListener.onVideoAdContinuePlay();
            }

            @Override
            public void onProgress(long playedMs, long durationMs) {
                videoAdListener.onProgressUpdate(playedMs, durationMs);
            }

            @Override
            public void onComplete() {
                videoAdListener.onVideoAdComplete();
            }

            @Override
            public void onClick() {
                interactionListener.onAdClicked(adView, getInteractionType());
                if (creative.appAd) {
                    TTNativeAd.download(downloadListener, creative);
                }
            }
        });
        // Success is reported at once with width and height 0, and onRenderFail is never called.
        // The TT SDK renders in the background, reports the rendered size, and calls onRenderFail
        // when rendering fails.
        interactionListener.onRenderSuccess(adView, 0, 0);
    }

    public View getExpressAdView() {
        return adView;
    }

    public void destroy() {
        adView = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }
}
