/*
 * Common face of a loaded draw-video ad, whichever network supplied it. GdtAdLoader, KsAdLoader
 * and TtAdLoader each wrap their network's ads in UnionDrawVideoAdImpl and pass the batch to
 * UnionDrawVideoAdListener.onLoad. The app then sets listeners on an ad to hear click, show,
 * render, video and item events through the nested interfaces.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ads.AdInfo;

import java.util.List;

/**
 * One loaded draw-video ad of any network: builds, binds and reports its view.
 */
public interface UnionDrawVideoAd {

    void destroy();

    AdInfo getAdInfo();

    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setAdInfo(AdInfo adInfo);

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener videoListener);

    String source();

    /**
     * Receives either onLoad with every ad of one load, all of them sharing one request id, or
     * onError, which comes only once Loaders.loadNext finds no waterfall entry left after a
     * network's failure.
     */
    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String msg);
    }

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onDownload();

        void onCancel();

        void onTitleClick(int type);
    }
}
