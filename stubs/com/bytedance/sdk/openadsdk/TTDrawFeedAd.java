/*
 * Stand-in for the TT ad network SDK's draw feed ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import standin.AdInventory;

public final class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdInventory.Creative creative) {
        super(context, creative);
    }

    /**
     * The stand-in's player is never paused by a tap, so this changes nothing.
     */
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
    }
}
