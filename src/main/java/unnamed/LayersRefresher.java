/*
 * ChangeWatcher built with a RefreshPolicy that refreshes on every layers change the listener
 * registry reports, once registerLayersListener has added it.
 */
package unnamed;

import androidx.annotation.Keep;

import ru.com.fendania.zulumobile.listeners.ListenerRegistry;

@ConfigAnnotation
public class LayersRefresher extends ChangeWatcher implements ListenerRegistry.LayersListener {

	public LayersRefresher() {
		super(new RefreshPolicy(), true);
	}

	@Keep
	public void registerLayersListener() {
		ListenerRegistry.INSTANCE.listenerTypes.addListener(this);
	}

	@Override
	public void onLayersChanged() {
		refresh();
	}
}
