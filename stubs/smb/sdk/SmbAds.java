/*
 * Stand-in for the smb ad network SDK: its splash load.
 */
package smb.sdk;

import android.content.Context;

import standin.ViewAdNetwork;

public final class SmbAds extends ViewAdNetwork {
    public SmbAds(Context context) {
        super(context, "smb", 3001);
    }
}
