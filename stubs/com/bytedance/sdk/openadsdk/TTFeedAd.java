/*
 * Stand-in for the TT ad network SDK's feed video ad: its view is the stand-in player.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.AdInventory;
import standin.PlayerView;

public class TTFeedAd extends TTNativeAd {
    private final PlayerView adView;
    private VideoAdListener videoAdListener;

    TTFeedAd(Context context, AdInventory.Creative creative) {
        super(creative);
        // This stub never calls onVideoError, whereas the TT SDK calls it when the video fails to
        // play.
        adView = new PlayerView(context, creative.durationMs, new PlayerView.Events() {
            @Override
            public void onShow() {
                if (interactionListener != null) {
                    interactionListener.onAdShow(TTFeedAd.this);
                }
            }

            @Override
            public void onStart() {
                if (videoAdListener != null) {
                    videoAdListener.onVideoLoad(TTFeedAd.this);
                    videoAdListener.onVideoAdStartPlay(TTFeedAd.this);
                }
            }

            @Override
            public void onPause() {
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdPaused(TTFeedAd.this);
                }
            }

            @Override
            public void onResume() {
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdContinuePlay(TTFeedAd.this);
                }
            }

            @Override
            public void onProgress(long playedMs, long durationMs) {
                if (videoAdListener != null) {
                    videoAdListener.onProgressUpdate(playedMs, durationMs);
                }
            }

            @Override
            public void onComplete() {
                if (videoAdListener != null) {
                    videoAdListener.onVideoAdComplete(TTFeedAd.this);
                }
            }

            @Override
            public void onClick() {
                click(adView);
            }
        });
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Seconds.
     */
    public double getVideoDuration() {
        return creative.durationMs / 1000.0;
    }

    public void setVideoAdListener(VideoAdListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    public interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }
}
