package com.lannevel.union.sdk.ui;

import android.widget.TextView;

/**
 * The ks countdown label. The ks view itself is the KS SDK's.
 */
public final class KSDrawVideoAdViewHolder {
    /**
     * This class never sets it, so it stays null until the caller assigns it.
     */
    public TextView ad_video_time;
}
