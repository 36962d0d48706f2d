/*
 * Keeps per-layer, per-node records of tile loading tasks on top of WorkerTaskScheduler, using two
 * shared instances: a fast one with 2 threads and a slow one with 4. addTasks flushes the
 * comparator cache of both instances for the new map state, then queues each node on the fast
 * instance only. stopTask and cancelTasks remove entries by node id and layer key, and cleanupTask
 * removes a task the scheduler is done with. Every change to tasksByType and the worker queues is
 * made under the instance's lock, and recycleTasks releases the tiles of all listed nodes in one
 * batch.
 */
package unnamed;

import android.util.Pair;
import android.util.SparseArray;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import ru.com.fendania.zulumobile.core.MapTreeNode;
import ru.com.fendania.zulumobile.core.MapViewState;
import ru.com.fendania.zulumobile.core.TileKey;

public class DecodingTaskManager extends WorkerTaskScheduler {
  /**
   * Created lazily by getFastInstance and getSlowInstance on their first call, and reused by every
   * later call.
   */
  public static DecodingTaskManager fastInstance;
  public static DecodingTaskManager slowInstance;

  /**
   * The outer key is a layer key: the hash of the layer id in addTask and cleanupTask, or the
   * value removeTask receives. The inner key is the node id.
   */
  public final SparseArray<LongSparseArray<TileLoadingTask>> tasksByType = new SparseArray();

  public DecodingTaskManager(int threadCount) {
    super(TileLoadingTask.class, threadCount);
  }

  public static DecodingTaskManager getFastInstance() {
    if(fastInstance == null)
      fastInstance = new DecodingTaskManager(2);
    return fastInstance;
  }

  public static DecodingTaskManager getSlowInstance() {
    if(slowInstance == null)
      slowInstance = new DecodingTaskManager(4);

    return slowInstance;
  }

  /**
   * Returns how many pairs were actually queued, so rejected pairs (a duplicate node, a full layer
   * map or a stopped scheduler) are not counted. For example, 3 pairs of which one node is already
   * queued returns 2.
   */
  public static int addTasks(MapViewState mapState, List<Pair<LayerSource, MapTreeNode>> scheduling) {
    // Both comparators are flushed even though only the fast instance gets new tasks here, so
    // tasks still on the slow instance are also ordered against the current view.
    getFastInstance().flushCache(mapState);
    getSlowInstance().flushCache(mapState);

    DecodingTaskManager fastInstance = getFastInstance();
    int taskCount = 0;

    // Holding the lock across the whole loop adds the batch as one step; addTask takes the same
    // monitor again, which Java allows because monitors are reentrant.
    synchronized (fastInstance.lock) {
      for(Pair<LayerSource, MapTreeNode> pair: scheduling) {
        if(fastInstance.addTask(pair.first, pair.second, true))
          ++taskCount;
      }
    }

    // The caller's list is emptied after use, whether or not its entries were accepted.
    scheduling.clear();
    return taskCount;
  }

  /**
   * layerKey (the layer id's hash code) is the key the task is looked up by.
   */
  public static void stopTask(long nodeID, int layerKey, boolean fastTask) {
    DecodingTaskManager instance = fastTask?
      getFastInstance(): getSlowInstance();

    instance.removeTask(nodeID, layerKey);
  }

  /**
   * Each key's key field is used as the node id and its zoom field as the layer key. Both
   * instances are searched because this method does not know which one holds the task.
   */
  public static void cancelTasks(List<TileKey> tileKeys) {
    DecodingTaskManager fastInstance = getFastInstance();
    DecodingTaskManager slowInstance = getSlowInstance();

    synchronized (fastInstance.lock) {
      for(TileKey key: tileKeys)
        fastInstance.removeTask(key.key, key.zoom);
    }

    synchronized (slowInstance.lock) {
      for(TileKey key: tileKeys)
        slowInstance.removeTask(key.key, key.zoom);
    }

    // Keys are recycled only after both instances are done with them, because removeTask still
    // reads key.key and key.zoom.
    for(TileKey key: tileKeys)
      key.recycle();

    tileKeys.clear();
  }

  /**
   * Returns true only when a new task was created and registered. The network flag is passed on to
   * the task unchanged.
   */
  public final boolean addTask(LayerSource source, MapTreeNode node, boolean network) {
    // Nothing is queued once the scheduler's run flag is off, or when either argument is null.
    if(!runFlag.get() || source == null || node == null)
      return false;

    if(LCTX.isDebugEnabled())
      LCTX.debug("Adding decoding task: for " + node);

    TileLoadingTask task;
    synchronized (lock) {
      // The layer key here is the hash of the layer id, which is the same key cleanupTask uses to
      // find this entry again.
      LongSparseArray<TileLoadingTask> tasksByNode = this.getTaskMap(source.getLayerId().hashCode());
      TileLoadingTask oldTask = tasksByNode.get(node.nodeId);
      if(oldTask != null) {
        if(LCTX.isDebugEnabled())
          LCTX.debug("The similar task is running: " + oldTask);

        return false;
      }

      // The limit is checked before adding, so a layer map can reach 129 entries: size 128 passes
      // and becomes 129, and size 129 is refused.
      if(tasksByNode.size() > 128) {
        LCTX.warn("There are too many tasks");
        return false;
      }

      task = TileLoadingTask.obtain(this, node, source, network);
      tasksByNode.put(node.nodeId, task);
      // The task is recorded in the layer map under the lock first, so a second addTask for the
      // same node finds it at the oldTask check and is refused.
      this.addTaskToGlobalMap(task);
    }

    return true;
  }

  @Override
  public void cleanupTask(BackgroundTask backgroundTask, String reason) {
    synchronized (lock) {
      if(!(backgroundTask instanceof TileLoadingTask))
        return;

      TileLoadingTask tileTask = (TileLoadingTask)backgroundTask;
      if(tileTask.node != null) {

        LongSparseArray<TileLoadingTask> mapById = this.getTaskMap(tileTask.tileSource.getLayerId().hashCode());
        TileLoadingTask task = mapById.get(tileTask.node.nodeId);

        // The entry is removed by node id, whichever task is stored there.
        mapById.remove(tileTask.node.nodeId);

        if(task != null) {
          // The task is also taken off its worker's queue, selected by its workerId, so it will
          // not start.
          this.getQueue(task.workerId).remove(task);
          if(LCTX.isDebugEnabled())
            LCTX.debug("Stop loading task with reason: " + reason + "\nfor " + task);
        }
      }
    }
  }

  /**
   * Lookup for a layer key that has no map yet creates and stores an empty map, so even a lookup
   * by removeTask leaves an entry in tasksByType. Callers here use it only while holding the lock.
   */
  public final LongSparseArray<TileLoadingTask> getTaskMap(int layerId) {
    LongSparseArray<TileLoadingTask> byNode = this.tasksByType.get(layerId);
    if(byNode == null) {
      byNode = new LongSparseArray();
      this.tasksByType.put(layerId, byNode);
    }

    return byNode;
  }

  public final void flushCache(MapViewState mapState) {
    this.taskComparator.flush(mapState);
  }

  /**
   * Does nothing beyond creating an empty layer map when no task is stored under this node id and
   * layer key.
   */
  public final void removeTask(long nodeID, int layerKey) {
    TileLoadingTask task;
    synchronized (lock) {
      LongSparseArray<TileLoadingTask> mapById = this.getTaskMap(layerKey);
      task = mapById.get(nodeID);

      mapById.remove(nodeID);

      if(task != null) {
        // Clearing node makes a later cleanupTask for this same task skip its map lookup, so it
        // cannot remove a newer task added for the same node. It also stops recycleTasks from
        // releasing this node's tiles.
        task.node = null;
        this.getQueue(task.workerId).remove(task);
        if(LCTX.isDebugEnabled())
          LCTX.debug("Stop loading task: " + task);
      }
    }
  }

  @Override
  public void recycleTasks() {
    // All layer maps are emptied while holding the lock, so no task can be added or removed
    // partway through.
    synchronized (lock) {
      List<TextureTile> pendingPool = new ArrayList();

      for(   int i = 0; i < this.tasksByType.size(); i++) {
        LongSparseArray<TileLoadingTask> mapById = this.tasksByType.valueAt(i);

        try {
          for(  int j = 0; j < mapById.size(); j++) {
            TileLoadingTask task = mapById.valueAt(j);
            if(task.node != null) {
              // Each node's tiles are gathered into pendingPool and the node link is cleared, so a
              // task still running no longer points at the node.
              task.node.releaseTiles(pendingPool, null);
              task.node = null;
            }
          }
          // A map is cleared only after its loop ends without a ConcurrentModificationException.
          mapById.clear();
        } catch (ConcurrentModificationException e) {
          // a map changed while walking it is left as it is; the next map is still handled
        }
      }

      // The gathered tiles are handed to BitmapPool in a single call after every map has been
      // walked.
      BitmapPool.release(pendingPool);
    }
  }
}
