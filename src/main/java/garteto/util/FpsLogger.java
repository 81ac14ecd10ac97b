/*
 * While Logger.enabled, adds each delta to elapsed and, once elapsed exceeds interval, logs the
 * frame rate under tag and restarts from zero. For example, interval 2 with 0.5 deltas logs on
 * every fifth update; while logging is disabled nothing accumulates.
 */
package garteto.util;

import com.badlogic.gdx.Gdx;
import com.socialin.android.Logger;

public class FpsLogger {
    public float elapsed;
    public final int interval;
    public final String tag;

    public FpsLogger(int interval, String tag) {
        this.interval = interval;
        this.elapsed = 0.0f;
        this.tag = tag;
    }

    public void update(float f) {
        if (Logger.enabled) {
            this.elapsed += f;
            if (this.elapsed > this.interval && Logger.enabled) {
                Gdx.app.log(this.tag, "fps: " + Gdx.graphics.getFramesPerSecond());
                this.elapsed = 0.0f;
            }
        }
    }
}
