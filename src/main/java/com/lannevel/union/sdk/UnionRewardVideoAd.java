package com.lannevel.union.sdk;

/**
 * A loaded full-screen video: its network's ad and the network's name.
 */
public final class UnionRewardVideoAd {
    /**
     * The network's own object: a TTFeedAd, KsDrawAd, NativeUnifiedADData or, for ssp, a View;
     * cast it by source.
     */
    private final Object ad;
    private final String source;

    public UnionRewardVideoAd(Object ad, String source) {
        this.ad = ad;
        this.source = source;
    }

    public Object getAd() {
        return ad;
    }

    public String getSource() {
        return source;
    }
}
