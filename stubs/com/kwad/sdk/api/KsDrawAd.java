/*
 * Stand-in for the KS ad network SDK's draw ad, made from a creative of the shared stand-in
 * inventory. Its draw view is the stand-in player, which reports a click when tapped.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdInventory;
import standin.PlayerView;

public final class KsDrawAd {
    private final AdInventory.Creative creative;
    private AdInteractionListener listener;
    private PlayerView drawView;

    KsDrawAd(AdInventory.Creative creative) {
        this.creative = creative;
    }

    public String getTitle() {
        return creative.title;
    }

    /**
     * Milliseconds.
     */
    public int getVideoDuration() {
        return creative.durationMs;
    }

    /**
     * The ad's one view, built on the first call with the given context.
     */
    public View getDrawView(Context context) {
        if (drawView == null) {
            drawView = new PlayerView(context, creative.durationMs, new PlayerView.Events() {
                @Override
                public void onShow() {
                    listener.onAdShow();
                }

                @Override
                public void onStart() {
                    listener.onVideoPlayStart();
                }

                @Override
                public void onPause() {
                    listener.onVideoPlayPause();
                }

                @Override
                public void onResume() {
                    listener.onVideoPlayResume();
                }

                @Override
                public void onComplete() {
                    listener.onVideoPlayEnd();
                }

                @Override
                public void onClick() {
                    listener.onAdClicked();
                }
            });
        }
        return drawView;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
