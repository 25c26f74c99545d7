/*
 * Stand-in for the adx SDK's draw-video ad. Whoever holds an adx ad makes one; its view is the
 * stand-in player.
 */
package com.lannevel.adx.sdk;

import android.content.Context;
import android.view.View;

import standin.PlayerView;

public final class LiquidDrawVideoAd {
    private final Context context;
    private final String id;
    private final String title;
    /**
     * Seconds.
     */
    private final double duration;
    private InteractionListener listener;
    private PlayerView view;

    public LiquidDrawVideoAd(Context context, String id, String title, double duration) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getDuration() {
        return duration;
    }

    public View getView() {
        return view;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the view and reports it.
     */
    public void render() {
        view = new PlayerView(context, (long) (duration * 1000), new PlayerView.Events() {
            @Override
            public void onShow() {
                listener.onAdShow(view, 0);
            }

            @Override
            public void onClick() {
                listener.onAdClicked(view, 0);
            }
        });
        listener.onRenderSuccess(view, 0, 0);
    }

    /**
     * The stand-in's player starts on its own once attached to a window.
     */
    public void startVideo() {
    }

    public void destroy() {
        view = null;
    }

    public interface InteractionListener {
        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
