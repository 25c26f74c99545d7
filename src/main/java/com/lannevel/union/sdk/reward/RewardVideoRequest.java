package com.lannevel.union.sdk.reward;

import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.waterfall.RewardVideoWaterfall;

/**
 * One full-screen video request: the app's listeners and the slot's backup chain, through which
 * the loaders report back.
 */
public final class RewardVideoRequest {
    public AdListener adListener;
    public LoadListener loadListener;
    /**
     * The network whose load failed first; null until then.
     */
    public String failedSdk;
    /**
     * Final: one chain for the request's whole life, while the listeners may be swapped.
     */
    public final RewardVideoWaterfall waterfall;

    public RewardVideoRequest(UnionAdSlot slot, AdListener adListener, LoadListener loadListener) {
        this.adListener = adListener;
        this.loadListener = loadListener;
        // The waterfall gets this request, so the loaders reach both listeners through it. The
        // slot must not be null, since its id is read here.
        this.waterfall = new RewardVideoWaterfall(slot, this, slot.getSlotId());
    }

    public interface AdListener {
        void onError(int code, String msg);
    }

    public interface LoadListener {
        void onLoad(UnionRewardVideoAd ad);
    }
}
