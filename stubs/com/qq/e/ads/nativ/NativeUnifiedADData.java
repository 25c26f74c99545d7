/*
 * Stand-in for the GDT ad network SDK's native ad, made from a creative of the shared stand-in
 * inventory: a video ad whose player goes into the bound MediaView. A click on a bound view reports
 * a click and, for an app ad, runs the download, its status moving from 4 (downloading) to 8
 * (downloaded).
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;
import standin.PlayerView;

public final class NativeUnifiedADData {
    private final Context context;
    private final AdInventory.Creative creative;
    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;
    private int appStatus;
    private int progress;

    NativeUnifiedADData(Context context, AdInventory.Creative creative) {
        this.context = context;
        this.creative = creative;
    }

    public String getTitle() {
        return creative.title;
    }

    public String getIconUrl() {
        return creative.iconUrl;
    }

    public boolean isAppAd() {
        return creative.appAd;
    }

    /**
     * An app ad's information, its app named by the creative's title; null for other ads.
     */
    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return creative.appAd ? new NativeUnifiedADAppMiitInfo(creative.title) : null;
    }

    /**
     * 2: a video ad.
     */
    public int getAdPatternType() {
        // Always 2 in this stub, whatever the creative; the real SDK gives each ad's own pattern
        // type.
        return 2;
    }

    /**
     * Milliseconds.
     */
    public int getVideoDuration() {
        return creative.durationMs;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setNativeAdEventListener(NativeADEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * The container and logoParams are ignored here; the real SDK places its ad logo in the
     * container at logoParams.
     */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews, List<View> creativeViews) {
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(v -> click());
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        this.mediaListener = listener;
        mediaView.removeAllViews();
        mediaView.addView(new PlayerView(context, creative.durationMs, new PlayerView.Events() {
            @Override
            public void onShow() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }

            @Override
            public void onStart() {
                mediaListener.onVideoLoaded(creative.durationMs);
                mediaListener.onVideoStart();
            }

            @Override
            public void onPause() {
                mediaListener.onVideoPause();
            }

            @Override
            public void onResume() {
                mediaListener.onVideoResume();
            }

            @Override
            public void onComplete() {
                mediaListener.onVideoCompleted();
            }

            @Override
            public void onClick() {
                click();
            }
        }));
    }

    private void click() {
        if (eventListener != null) {
            eventListener.onADClicked();
        }
        if (!creative.appAd) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> changeStatus(4, 50));
        handler.post(() -> changeStatus(8, 100));
    }

    private void changeStatus(int status, int percent) {
        appStatus = status;
        progress = percent;
        if (eventListener != null) {
            eventListener.onADStatusChanged();
        }
    }

    /**
     * The stand-in's player continues on its own when its view is attached again.
     */
    public void resume() {
    }

    public void destroy() {
        eventListener = null;
    }
}
