/*
 * Stand-in for the GDT ad network SDK's app information of an app ad.
 */
package com.qq.e.ads.nativ;

public final class NativeUnifiedADAppMiitInfo {
    private final String appName;

    NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
