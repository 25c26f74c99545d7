package com.lannevel.union.sdk.download;

import android.util.Pair;

import com.lannevel.union.sdk.ads.AdInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each finished app download: its ad data with its AdInfo.
 */
public final class AdDownloadTracker {
    /**
     * Process-wide and only grows here; the same ad tracked twice is kept twice.
     */
    public static final List<Pair<Object, AdInfo>> finished = new ArrayList<>();

    private AdDownloadTracker() {
    }

    public static void track(Object adData, AdInfo adInfo) {
        finished.add(new Pair<>(adData, adInfo));
    }
}
