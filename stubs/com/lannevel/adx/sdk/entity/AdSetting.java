/*
 * Stand-in for the adx SDK's settings entity, which the adx server would send. The app builds it:
 * each network's app id, and per slot its waterfall, its unit ids and its full-screen backup codes.
 */
package com.lannevel.adx.sdk.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdSetting {
    private final Data data = new Data();

    public Data getData() {
        return data;
    }

    public static final class Data {
        private final Map<String, String> appIds = new HashMap<>();
        private final Map<String, As> as = new HashMap<>();

        /**
         * Network name to its app id.
         */
        public Map<String, String> getAppIds() {
            return appIds;
        }

        /**
         * Slot id to its settings.
         */
        public Map<String, As> getAs() {
            return as;
        }

        public static final class As {
            private final Wf wf = new Wf();
            private final Map<String, String> units = new HashMap<>();
            private final List<String> backupSdks = new ArrayList<>();

            public Wf getWf() {
                return wf;
            }

            /**
             * Network name to its unit id for the slot's own ad type; network name, "_" and the
             * type (such as "gdt_fs") for another type.
             */
            public Map<String, String> getUnits() {
                return units;
            }

            /**
             * Full-screen backup codes in order, such as "__sdk__gdt".
             */
            public List<String> getBackupSdks() {
                return backupSdks;
            }

            public static final class Wf {
                private final List<So> so = new ArrayList<>();

                public List<So> getSo() {
                    return so;
                }

                /**
                 * One waterfall entry.
                 */
                public static final class So {
                    private final String id;
                    private final String si;
                    private final int pos;
                    private final long vt;
                    private final String cpm;

                    public So(String id, String si, int pos, long vt, String cpm) {
                        this.id = id;
                        this.si = si;
                        this.pos = pos;
                        this.vt = vt;
                        this.cpm = cpm;
                    }

                    /**
                     * The network's name.
                     */
                    public String getId() {
                        return id;
                    }

                    /**
                     * The unit id.
                     */
                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    /**
                     * Validity in ms.
                     */
                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
