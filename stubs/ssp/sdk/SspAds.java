/*
 * Stand-in for the ssp ad network SDK: its splash load, and its full-screen load, which hands over
 * the video's view.
 */
package ssp.sdk;

import android.content.Context;

import standin.ViewAdNetwork;

public final class SspAds extends ViewAdNetwork {
    public SspAds(Context context) {
        super(context, "ssp", 2001);
    }

    public void loadFullScreenVideoAd(String unitId, Listener listener) {
        load(unitId, listener);
    }
}
