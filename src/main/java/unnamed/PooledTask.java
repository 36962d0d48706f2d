package unnamed;

import java.util.Queue;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.core.MapViewState;

/**
 * Инкапсулирует голову задачи - получение контекста состояния карты и упаковку обратно в пул.
 */
public final class PooledTask extends AbstractMapHandler {

	public final Queue<PooledTask> pool;

	public PooledTask(Queue<PooledTask> guiQueue) {
		this.pool = guiQueue;
	}

	/**
	 * Must be called before execute to capture the view state at the current zoom.
	 */
	public final void init() {
		viewState = MapViewState.obtainAtCurrentZoom();
	}

	@Override
	public final MapViewState update() {
		try {
			super.update();
			ZuluMobileApp.MC.getMapView().setViewState(viewState);
			return viewState;
		} finally {
			// Runs even if execute throws, so the task always returns to the pool. The caller
			// keeps the returned MapViewState, because the task drops its own reference.
			recycle();
		}
	}

	@Override
	public void processNode(MapTreeNode node) {
	}

	public final void recycle() {
		viewState = null;
		pool.offer(this);
	}
}
