/*
 * Stand-in for the TT ad network SDK's constants.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    /**
     * An app ad: a click downloads the app.
     */
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    private TTAdConstant() {
    }
}
