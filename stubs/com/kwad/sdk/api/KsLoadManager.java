/*
 * Stand-in for the KS ad network SDK's loader: answers from the shared stand-in inventory on the
 * main looper, with the no-fill error when the unit holds nothing.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;
import standin.PlayerView;

public final class KsLoadManager {
    public static final int NO_FILL = 40003;
    private final Context context;

    public KsLoadManager(Context context) {
        this.context = context;
    }

    public void loadDrawAd(String posId, int count, DrawAdListener listener) {
        AdInventory.load("ks", null, posId, count, () -> listener.onError(NO_FILL, "no ad"), creatives -> {
            List<KsDrawAd> ads = new ArrayList<>();
            for (AdInventory.Creative creative : creatives) {
                ads.add(new KsDrawAd(creative));
            }
            listener.onDrawAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(String posId, SplashScreenAdListener listener) {
        AdInventory.load("ks", null, posId, 1, () -> listener.onError(NO_FILL, "no ad"), creatives -> {
            listener.onSplashScreenAdLoad(new PlayerView(context, creatives.get(0).durationMs, new PlayerView.Events() {
            }));
        });
    }

    public void loadFullScreenVideoAd(String posId, FullScreenVideoAdListener listener) {
        AdInventory.load("ks", null, posId, 1, () -> listener.onError(NO_FILL, "no ad"), creatives -> {
            // Here the full-screen load gives a draw ad, whereas the KS SDK gives a full-screen
            // video ad that it plays itself.
            listener.onFullScreenVideoAdLoad(new KsDrawAd(creatives.get(0)));
        });
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(View splashView);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(KsDrawAd ad);
    }
}
