/*
 * Stand-in for the noah ad network SDK: its splash load.
 */
package noah.sdk;

import android.content.Context;

import standin.ViewAdNetwork;

public final class NoahAds extends ViewAdNetwork {
    public NoahAds(Context context) {
        super(context, "noah", 1001);
    }
}
