package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.lannevel.union.sdk.ads.AdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The dialogs that the SDK shows over the app.
 */
public final class UnionSDKDialog {
    /**
     * Static helpers only; no instances.
     */
    private UnionSDKDialog() {
    }

    /**
     * A dialog, not yet shown, that asks to confirm the download of the ad's app. It is built on
     * the current activity where there is one, since a dialog's window needs an activity's token,
     * else on the given context. Each button closes it.
     */
    public static Dialog showDownloadSureDialog(Context context, OnDownloadDialogBtnClickListener listener, AdInfo adInfo) {
        // Falls back to the title when the ad names no app. If both are null, Java's string
        // concatenation shows "null".
        String appName = adInfo.appName != null ? adInfo.appName : adInfo.title;
        // If the current activity's window token is no longer valid, showing the dialog can still
        // throw.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        return new AlertDialog.Builder(activity != null ? activity : context)
                .setTitle("确认下载")
                .setMessage("是否下载 " + appName + "？")
                .setPositiveButton("下载", (dialog, which) -> listener.onDownload())
                .setNegativeButton("取消", (dialog, which) -> listener.onCancel())
                .create();
    }

    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }
}
