/*
 * A frame-driven timer: each update adds delta to elapsed and totalTime, and once elapsed exceeds
 * interval it calls the callback. Repeating timers reset elapsed and keep running. One-shot timers
 * pass each delta to listener and stop after firing. An interval of zero or less never advances or
 * fires.
 */
package garteto.util;

import com.badlogic.gdx.utils.Disposable;

public class TimedTrigger implements Disposable, Updatable {
    public float elapsed;
    protected float totalTime;
    private boolean repeating;
    private boolean running;
    private Callback callback;
    private Runnable restartTask;

    public FloatListener listener;

    public interface Callback {
        void onTrigger(TimedTrigger timedTrigger);
    }

    public interface FloatListener {
        void onUpdate(float f);
    }

    public TimedTrigger(float interval, boolean repeating, boolean running, Callback c) {
        this.elapsed = 0.0f;
        this.totalTime = 0.0f;
        this.repeating = false;
        this.running = true;
        this.restartTask = new DisposeTask(this);
        this.listener = null;
        this.interval = interval;
        this.callback = c;
        this.repeating = repeating;
        this.running = running;
    }

    public TimedTrigger(float interval, Callback c) {
        this(interval, false, true, c);
    }

    public TimedTrigger(float interval, boolean repeating, Callback c) {
        this(interval, repeating, true, c);
    }

    public float interval;

    public void pause() {
        this.running = false;
    }

    public void resume() {
        this.running = true;
    }

    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void update(float delta) {
        // The test is strict: with interval 1 and deltas of 0.5, the callback fires on the third
        // update, when elapsed is 1.5.
        if (!(this.interval <= 0.0f) && this.running) {
            if (this.repeating) {
                this.elapsed += delta;
                this.totalTime += delta;
                if (this.elapsed > this.interval) {
                    this.callback.onTrigger(this);
                    // The overshoot is dropped, and totalTime keeps growing across firings until
                    // reset().
                    this.elapsed = 0.0f;
                    return;
                }
                return;
            }
            if (this.listener != null) {
                this.listener.onUpdate(delta);
            }
            this.elapsed += delta;
            this.totalTime += delta;
            if (this.elapsed > this.interval) {
                // Because it stops here with elapsed still past interval, resume() alone fires
                // again on the next update; calling reset() as well makes it wait a full interval.
                // A null callback is skipped.
                this.running = false;
                if (this.callback != null) {
                    this.callback.onTrigger(this);
                }
            }
        }
    }

    public void reset() {
        this.elapsed = 0.0f;
        this.totalTime = 0.0f;
    }

    public float getTotalTime() {
        return this.totalTime;
    }

    public float getTotalElapsed() {
        return getTotalTime();
    }
}
