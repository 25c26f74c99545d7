/*
 * Stand-in: the video view of a network stand-in's ad. It plays as a player would: shown and
 * started when first attached to a window, paused on detach, continued on re-attach, completed
 * once its duration has played, on the main looper; while it plays it reports the played and total
 * time once a second. A click is passed to the ad's onClick.
 */
package standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

public class PlayerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Events events;
    private final long durationMs;
    private boolean started;
    private boolean completed;
    private long playedMs;
    private long resumedAt;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            completed = true;
            handler.removeCallbacks(progress);
            events.onComplete();
        }
    };
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            events.onProgress(playedMs + SystemClock.uptimeMillis() - resumedAt, durationMs);
            handler.postDelayed(this, 1000);
        }
    };

    public PlayerView(Context context, long durationMs, Events events) {
        super(context);
        this.durationMs = durationMs;
        this.events = events;
        setBackgroundColor(0xFF202020);
        setOnClickListener(view -> events.onClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (completed) {
            return;
        }
        if (!started) {
            started = true;
            events.onShow();
            events.onStart();
        } else {
            events.onResume();
        }
        resumedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, durationMs - playedMs);
        handler.postDelayed(progress, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (started && !completed) {
            handler.removeCallbacks(completion);
            handler.removeCallbacks(progress);
            playedMs += SystemClock.uptimeMillis() - resumedAt;
            events.onPause();
        }
        super.onDetachedFromWindow();
    }

    /**
     * What the ad reports; each does nothing unless the ad overrides it.
     */
    public abstract static class Events {
        public void onShow() {
        }

        public void onStart() {
        }

        public void onPause() {
        }

        public void onResume() {
        }

        public void onComplete() {
        }

        public void onProgress(long playedMs, long durationMs) {
        }

        public void onClick() {
        }
    }
}
