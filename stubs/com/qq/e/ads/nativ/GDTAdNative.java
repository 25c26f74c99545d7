/*
 * Stand-in for the GDT ad network SDK's loaders: answers, for the app id it was made with, from the
 * shared stand-in inventory on the main looper, with the no-fill error when the unit holds nothing.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.AdInventory;
import standin.PlayerView;

public final class GDTAdNative {
    private static final int NO_FILL = 5004;
    private final Context context;
    private final String appId;

    public GDTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void loadNativeUnifiedAd(String posId, int count, NativeUnifiedADListener listener) {
        AdInventory.load("gdt", appId, posId, count, () -> listener.onNoAD(new AdError(NO_FILL, "no ad")), creatives -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (AdInventory.Creative creative : creatives) {
                ads.add(new NativeUnifiedADData(context, creative));
            }
            listener.onADLoaded(ads);
        });
    }

    /**
     * The stand-in answers at once, well inside any timeout.
     */
    public void loadSplashAd(String posId, int timeoutMs, SplashADListener listener) {
        AdInventory.load("gdt", appId, posId, 1, () -> listener.onNoAD(new AdError(NO_FILL, "no ad")), creatives -> {
            listener.onADLoaded(new PlayerView(context, creatives.get(0).durationMs, new PlayerView.Events() {
            }));
        });
    }

    public void loadFullScreenVideoAd(String posId, NativeUnifiedADListener listener) {
        loadNativeUnifiedAd(posId, 1, listener);
    }

    public interface NativeUnifiedADListener {
        void onADLoaded(List<NativeUnifiedADData> ads);

        void onNoAD(AdError error);
    }

    public interface SplashADListener {
        void onADLoaded(View splashView);

        void onNoAD(AdError error);
    }
}
