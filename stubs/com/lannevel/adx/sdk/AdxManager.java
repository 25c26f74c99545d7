/*
 * Stand-in for the adx SDK's settings manager: answers from the AdSetting that the app built in
 * place of the settings the adx server would send.
 */
package com.lannevel.adx.sdk;

import com.lannevel.adx.sdk.entity.AdSetting;

import java.util.ArrayList;
import java.util.List;

public final class AdxManager {
    private final AdSetting setting;

    AdxManager(AdSetting setting) {
        this.setting = setting;
    }

    /**
     * The unit id that the slot holds for the network, for the slot's own ad type; null when the
     * settings lack the slot or the network.
     */
    public String getAdUnitId(String slotId, String sdkName) {
        AdSetting.Data.As as = setting.getData().getAs().get(slotId);
        return as == null ? null : as.getUnits().get(sdkName);
    }

    /**
     * The same for another ad type, "fs" for full screen.
     */
    public String getAdUnitId(String slotId, String sdkName, String type) {
        return getAdUnitId(slotId, sdkName + "_" + type);
    }

    /**
     * A new list of the slot's full-screen backup codes ("__sdk__" and a network name), in order.
     */
    public List<String> getFullScreenBackupSdkList(String slotId) {
        AdSetting.Data.As as = setting.getData().getAs().get(slotId);
        return as == null ? null : new ArrayList<>(as.getBackupSdks());
    }

    /**
     * The slot's waterfall, as the settings hold it.
     */
    public List<AdSetting.Data.As.Wf.So> getWfList(String slotId) {
        AdSetting.Data.As as = setting.getData().getAs().get(slotId);
        return as == null ? null : as.getWf().getSo();
    }

    public String getAppId(String sdkName) {
        return setting.getData().getAppIds().get(sdkName);
    }
}
