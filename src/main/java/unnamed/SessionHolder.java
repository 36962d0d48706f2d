/*
 * Holds the latest MapViewState in an AtomicReference. replace marks a non-null state queued,
 * publishes it and releases the state it displaced after drawing, while take hands out and clears
 * the current one.
 */
package unnamed;

import ru.com.fendania.zulumobile.core.MapViewState;

import java.util.concurrent.atomic.AtomicReference;

public class SessionHolder {
    public final AtomicReference<MapViewState> current = new AtomicReference<>();

    public void replace(MapViewState newState) {
        if (newState != null) {
            newState.markQueued();
            MapViewState oldState = this.current.getAndSet(newState);
            if (oldState != null) {
                oldState.releaseAfterDraw();
            }
        }
    }

    public MapViewState take() {
        return this.current.getAndSet(null);
    }
}
