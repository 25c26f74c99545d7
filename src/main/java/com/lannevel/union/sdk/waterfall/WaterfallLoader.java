package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * A chain of networks for one slot; the loaders report back into it.
 */
public interface WaterfallLoader {
    void loadAd(String sdkName);

    void loadNext(String sdkName);

    void onAdLoaded(Object adObject);

    void onReward(List<String> reward, UnionRewardVideoAd unionRewardVideoAd);

    void onAdClosed();

    void showAd(String sdkName, String unionKey);

    /**
     * The meaning of the returned flag is left to each implementation.
     */
    boolean onError(int errorCode, String msg);

    /**
     * In the tests it turns true once every entry has been tried and none filled.
     */
    boolean isExhausted();
}
