/*
 * Each report method names one event and hands EventTracker.send a field map. Seven of the eight
 * report methods start from fields(), which copies seven AdInfo values. video_pause adds played_ms
 * to that map, and video_error, which takes no AdInfo, builds its own map from a request id,
 * source, code and message.
 */
package com.lannevel.union.sdk.report;

import com.lannevel.adx.sdk.tracker.EventTracker;
import com.lannevel.union.sdk.ads.AdInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the ads' events to the report server, the adx SDK's tracker.
 */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    /**
     * LinkedHashMap keeps the put order, so every event lists request_id first and pro_type last;
     * a null AdInfo field is sent as a null value, not left out.
     */
    private static Map<String, Object> fields(AdInfo adInfo) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("request_id", adInfo.requestId);
        fields.put("source", adInfo.source);
        fields.put("id", adInfo.id);
        fields.put("title", adInfo.title);
        fields.put("cpm", adInfo.cpm);
        fields.put("wf_sort", adInfo.wfSort);
        fields.put("pro_type", adInfo.proType);
        return fields;
    }

    public static void reportShow(AdInfo adInfo) {
        EventTracker.send("show", fields(adInfo));
    }

    public static void reportShowStat(AdInfo adInfo) {
        EventTracker.send("show_stat", fields(adInfo));
    }

    public static void reportClick(AdInfo adInfo) {
        EventTracker.send("click", fields(adInfo));
    }

    public static void reportVideoPause(AdInfo adInfo, long playedMs) {
        Map<String, Object> fields = fields(adInfo);
        // Appended after the common fields.
        fields.put("played_ms", playedMs);
        EventTracker.send("video_pause", fields);
    }

    public static void reportVideoComplete(AdInfo adInfo) {
        EventTracker.send("video_complete", fields(adInfo));
    }

    /**
     * Sends only these four fields, with no title, cpm or wf_sort.
     */
    public static void reportVideoError(String requestId, String source, int code, String msg) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("request_id", requestId);
        fields.put("source", source);
        fields.put("code", code);
        fields.put("msg", msg);
        EventTracker.send("video_error", fields);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        EventTracker.send("download_start", fields(adInfo));
    }

    public static void reportDownloadFinish(AdInfo adInfo) {
        EventTracker.send("download_finish", fields(adInfo));
    }
}
