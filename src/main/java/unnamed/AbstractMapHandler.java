/*
 * Runs one refresh pass over the map's tile tree. update gets the current map and lets apply walk
 * it from its core node through processNode, unless the root reports active. It then hands
 * pendingUpdates back to BitmapPool, cancels decoding tasks for stoppedItems and queues tasks for
 * startedItems with DecodingTaskManager. forEachChild lets processNode descend into the non-null
 * children while it holds the lock on the children array. post queues the handler so that update
 * runs on the scheduler.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.core.TileKey;

public abstract class AbstractMapHandler implements MapUpdater {

	public final Logger2 LOG = LoggerFactory.getInstance().createLogger(getClass().getSimpleName(), false);
    public MapViewState viewState;
	public final List<Pair<LayerSource, MapTreeNode>> startedItems = new ArrayList<>();
	public final List<TileKey> stoppedItems = new ArrayList<>();
	public final List<TextureTile> pendingUpdates = new ArrayList<>();

	@Override
	public MapViewState update() {
		try {
			// When no map exists yet, requireMap throws and the walk is skipped, but the bitmap
			// release and the task-list steps below still run.
			TileMapLayers c = ZuluMobileApp.MC.requireMap();
			apply(c);
		} catch (MapController.MapNotInstantiatedException ignored) {
		}

		BitmapPool.release(pendingUpdates);
		if(LOG.isEnabled()) {
			LOG.log("START: " + StringUtils.describe(startedItems));
			LOG.log("STOP : " + StringUtils.describe(stoppedItems));
		}

		if (!stoppedItems.isEmpty()) {
			releaseStopped();
		}
		if (!startedItems.isEmpty()) {
			// The returned task count is used only in the log line.
			int startCount = startItems();
			if(LOG.isEnabled()) {
				LOG.log(viewState + " => " + startedItems.size() + " => " + startCount);
			}
		}
		return viewState;
	}

	public final int startItems() {
		int taskCount = 0;
		if (StringUtils.isNotEmpty(startedItems)) {
			taskCount = DecodingTaskManager.addTasks(viewState, startedItems);
		}
		return taskCount;
	}

	@Override
	public final void apply(TileMapLayers root) {
		if (root == null) return;
		if (!root.getActive()) {
			MapTreeNode broot = root.core;
			processNode(broot);
		}
	}

	public final void releaseStopped() {
		if (StringUtils.isNotEmpty(stoppedItems)) {
			DecodingTaskManager.cancelTasks(stoppedItems);
		}
	}

	/**
	 * Queues this event on the map event thread, which runs update().
	 */
	public final void post() {
		LayerScheduler.getInstance().post(this);
	}

	public final void forEachChild(MapTreeNode broot) {
		synchronized (broot.children) {
			for (int i = 0; i < broot.children.length; i++) {
				MapTreeNode b = broot.children[i];
				if (b == null) continue;
				processNode(b);
			}
		}
	}
}
