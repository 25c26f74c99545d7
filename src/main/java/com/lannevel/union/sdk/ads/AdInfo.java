package com.lannevel.union.sdk.ads;

/**
 * What one loaded ad reports with. The loader that made the ad fills it.
 */
public final class AdInfo {
    public String id;
    public String title;
    public String appName;
    public String iconUrl;
    /**
     * One per load, shared by every ad that load returns.
     */
    public String requestId;
    public String cpm;
    /**
     * The waterfall entry's sort, copied from the slot.
     */
    public String wfSort;
    public String source;
    public int proType;
    /**
     * Milliseconds.
     */
    public int videoDuration;
    /**
     * Milliseconds; 0 keeps the default lifetime.
     */
    public long validTime;
    /**
     * The network's own ad object.
     */
    public Object adData;
}
