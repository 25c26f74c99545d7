/*
 * Stand-in: the one in-memory ad inventory that every ad network stand-in serves from, in place of
 * the networks' ad servers. The caller fills it, network and unit id to creatives.
 */
package standin;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdInventory {
    private static final Map<String, List<Creative>> units = new HashMap<>();
    /**
     * Every request, as "network/app id/unit id", oldest first.
     */
    public static final List<String> requests = new ArrayList<>();

    private AdInventory() {
    }

    public static void put(String network, String unitId, Creative... creatives) {
        units.put(network + "/" + unitId, new ArrayList<>(List.of(creatives)));
    }

    public static void clear() {
        units.clear();
        requests.clear();
    }

    /**
     * Answers on the main looper with at most count of the unit's creatives, or with the network's
     * no-fill when the unit holds nothing.
     */
    public static void load(String network, String appId, String unitId, int count, Runnable noFill, Answer answer) {
        requests.add(network + "/" + appId + "/" + unitId);
        List<Creative> unit = units.getOrDefault(network + "/" + unitId, Collections.emptyList());
        List<Creative> served = new ArrayList<>(unit.subList(0, Math.min(count, unit.size())));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served.isEmpty()) {
                noFill.run();
            } else {
                answer.answer(served);
            }
        });
    }

    public interface Answer {
        void answer(List<Creative> creatives);
    }

    public static final class Creative {
        public final String title;
        public final String description;
        public final int durationMs;
        public final String iconUrl;
        /**
         * The video's cover image; null where it has none.
         */
        public final String coverUrl;
        public final boolean appAd;

        public Creative(String title, String description, int durationMs, String iconUrl, String coverUrl, boolean appAd) {
            this.title = title;
            this.description = description;
            this.durationMs = durationMs;
            this.iconUrl = iconUrl;
            this.coverUrl = coverUrl;
            this.appAd = appAd;
        }
    }
}
