package unnamed;

import ru.com.fendania.zulumobile.listeners.LayerListeners;

@ConfigAnnotation
public class LayersRefresher extends BaseRefresher implements LayerListeners.LayersListener {

	public LayersRefresher() {
		super(new RefreshPolicy(), true);
	}

	@Keep
	public void registerLayersListener() {
		LayerListeners.Registry.INSTANCE.addListener(this);
	}

	@Override
	public void onLayersChanged() {
		refresh();
	}
}
