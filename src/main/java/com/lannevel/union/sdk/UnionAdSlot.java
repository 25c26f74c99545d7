package com.lannevel.union.sdk;

/**
 * One request for one ad slot. The app makes it with its slot id and scene; the waterfalls fill in
 * the network's app and unit ids and the chosen waterfall entry before each load.
 */
public final class UnionAdSlot {
    private final String slotId;
    /**
     * 0 is the detail-card layout, 1 to 3 the compact layouts.
     */
    private final int scene;
    private String appId;
    private String unitId;
    /**
     * The draw loaders ask their network for this many ads; 1 unless set.
     */
    private int adCount = 1;
    /**
     * Copied into each AdInfo and reported as wf_sort.
     */
    private String wf_sort;
    private String wf_switch;
    /**
     * 0 unless set, which AdInfo takes as the default lifetime.
     */
    private long valid_time;
    /**
     * Kept as the text the waterfall entry gives, e.g. "12.5", and reported as is.
     */
    private String cpm;

    /**
     * App id, unit id, cpm and sort stay null until the waterfall sets them.
     */
    public UnionAdSlot(String slotId, int scene) {
        this.slotId = slotId;
        this.scene = scene;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * GDT and KS pass it on to the draw ad; TT does not.
     */
    public int getScene() {
        return scene;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getAdCount() {
        return adCount;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public String getWf_sort() {
        return wf_sort;
    }

    public void setWf_sort(String wf_sort) {
        this.wf_sort = wf_sort;
    }

    public void setWf_switch(String wf_switch) {
        this.wf_switch = wf_switch;
    }

    /**
     * Validity of a loaded ad in ms.
     */
    public long getValid_time() {
        return valid_time;
    }

    public void setValid_time(long valid_time) {
        this.valid_time = valid_time;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }
}
