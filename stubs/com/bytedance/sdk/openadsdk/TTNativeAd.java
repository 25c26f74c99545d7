/*
 * Stand-in for the TT ad network SDK's native ad, made from a creative of the shared stand-in
 * inventory. A click on a registered view reports a creative click and, for an app ad, runs the
 * download.
 */
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;

public class TTNativeAd {
    final AdInventory.Creative creative;
    AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTNativeAd(AdInventory.Creative creative) {
        this.creative = creative;
    }

    public String getTitle() {
        return creative.title;
    }

    public String getDescription() {
        return creative.description;
    }

    public TTImage getIcon() {
        return creative.iconUrl == null ? null : new TTImage(creative.iconUrl);
    }

    public TTImage getVideoCoverImage() {
        return creative.coverUrl == null ? null : new TTImage(creative.coverUrl);
    }

    /**
     * A plain orange mark that shows against the dark player and the white card.
     */
    public Bitmap getAdLogo() {
        Bitmap logo = Bitmap.createBitmap(28, 16, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xFFFF8A00);
        return logo;
    }

    public String getButtonText() {
        return creative.appAd ? "立即下载" : "查看详情";
    }

    public int getInteractionType() {
        return creative.appAd ? TTAdConstant.INTERACTION_TYPE_DOWNLOAD : 3;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener) {
        this.interactionListener = listener;
        List<View> views = new ArrayList<>(clickViews);
        views.addAll(creativeViews);
        for (View view : views) {
            view.setOnClickListener(this::click);
        }
    }

    void click(View view) {
        if (interactionListener != null) {
            interactionListener.onAdCreativeClick(view, this);
        }
        if (creative.appAd) {
            download(downloadListener, creative);
        }
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void destroy() {
        interactionListener = null;
        downloadListener = null;
    }

    /**
     * Runs the app's download on the main looper: active, then finished.
     */
    static void download(TTAppDownloadListener listener, AdInventory.Creative creative) {
        if (listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        String fileName = creative.title + ".apk";
        handler.post(() -> listener.onDownloadActive(1024, 512, fileName, creative.title));
        handler.post(() -> listener.onDownloadFinished(1024, fileName, creative.title));
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
