/*
 * Stand-in for the TT ad network SDK's loader: answers from the shared stand-in inventory on the
 * main looper, with the no-fill error when the unit holds nothing.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;
import standin.PlayerView;

public final class TTAdNative {
    private static final int NO_FILL = 20001;
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The code id and count come in directly here, whereas the TT SDK takes them inside an AdSlot.
     */
    public void loadDrawFeedAd(String codeId, int count, DrawFeedAdListener listener) {
        AdInventory.load("tt", null, codeId, count, () -> listener.onError(NO_FILL, "no fill"), creatives -> {
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (AdInventory.Creative creative : creatives) {
                ads.add(new TTDrawFeedAd(context, creative));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadExpressDrawFeedAd(String codeId, int count, NativeExpressAdListener listener) {
        AdInventory.load("tt", null, codeId, count, () -> listener.onError(NO_FILL, "no fill"), creatives -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (AdInventory.Creative creative : creatives) {
                ads.add(new TTNativeExpressAd(context, creative));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /**
     * The stand-in answers at once, well inside any timeout.
     */
    public void loadSplashAd(String codeId, SplashAdListener listener, int timeoutMs) {
        AdInventory.load("tt", null, codeId, 1, () -> listener.onError(NO_FILL, "no fill"), creatives -> {
            listener.onSplashAdLoad(new PlayerView(context, creatives.get(0).durationMs, new PlayerView.Events() {
            }));
        });
    }

    public void loadFullScreenVideoAd(String codeId, FullScreenVideoAdListener listener) {
        AdInventory.load("tt", null, codeId, 1, () -> listener.onError(NO_FILL, "no fill"), creatives -> {
            listener.onFullScreenVideoAdLoad(new TTFeedAd(context, creatives.get(0)));
        });
    }

    public interface DrawFeedAdListener {
        void onError(int code, String msg);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);

        void onSplashAdLoad(View splashView);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFeedAd ad);
    }
}
