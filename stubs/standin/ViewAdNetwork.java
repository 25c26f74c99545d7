/*
 * Stand-in: the loads of the small ad networks (noah, ssp, smb), which hand over an ad's view. It
 * answers from the shared stand-in inventory on the main looper, with the network's no-fill error
 * when the unit holds nothing.
 */
package standin;

import android.content.Context;
import android.view.View;

public class ViewAdNetwork {
    private final Context context;
    private final String network;
    private final int noFill;

    protected ViewAdNetwork(Context context, String network, int noFill) {
        this.context = context;
        this.network = network;
        this.noFill = noFill;
    }

    /**
     * The stand-in answers at once, well inside any timeout.
     */
    public void loadSplashAd(String unitId, int timeoutMs, Listener listener) {
        load(unitId, listener);
    }

    protected void load(String unitId, Listener listener) {
        AdInventory.load(network, null, unitId, 1, () -> listener.onFailed(noFill, "no fill"), creatives -> {
            listener.onLoaded(new PlayerView(context, creatives.get(0).durationMs, new PlayerView.Events() {
            }));
        });
    }

    public interface Listener {
        void onLoaded(View adView);

        void onFailed(int code, String msg);
    }
}
