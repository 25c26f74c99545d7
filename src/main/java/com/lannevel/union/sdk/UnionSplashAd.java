/*
 * Pairs the view that a splash loader's success callback received with that loader's SDK name,
 * such as "smb", for UnionSplashAdListener.onLoad.
 */
package com.lannevel.union.sdk;

import android.view.View;

/**
 * A loaded splash: its network's splash view and the network's name.
 */
public final class UnionSplashAd {
    private final View splashView;
    private final String source;

    public UnionSplashAd(View splashView, String source) {
        this.splashView = splashView;
        this.source = source;
    }

    public View getSplashView() {
        return splashView;
    }

    public String getSource() {
        return source;
    }

    public interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String msg);
    }
}
