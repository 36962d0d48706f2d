/*
 * Singleton scheduler that runs Rosreestr lookups on three worker threads. Its public methods
 * build fetch or search tasks and pass them to add. Add keeps one task per id in rrTasksMap and
 * hands new ones to the inherited scheduler. cleanupTask and recycleTasks take entries out of that
 * map, and all map access happens under the inherited lock.
 */
package ru.com.fendania.zulumobile.core.tasks.rest;

import android.location.Location;
import android.util.SparseArray;

import ru.com.fendania.zulumobile.core.tasks.rest.entities.RRFeature;
import ru.com.fendania.zulumobile.utils.BaseDroidApp;

import unnamed.BackgroundTask;
import unnamed.WorkerThread;
import unnamed.WorkerTaskScheduler;

/**
 * Запросник данных к Public Rosreestr Online
 */
public class RosReestrDataProvider extends WorkerTaskScheduler {

    public static final int FETCHING_THREADS = 3;

    private static RosreestrService SERVICE;
    private static RosReestrDataProvider _instance;

    /**
     * Created lazily on first use with the application context, then shared by every task.
     */
    public static RosreestrService getService() {
        if (SERVICE == null) {
            SERVICE = new RosreestrService_(BaseDroidApp.context);
        }
        return SERVICE;
    }

    public static RosReestrDataProvider instance() {
        if (_instance == null) _instance = new RosReestrDataProvider();
        return _instance;
    }

    /**
     * Tasks keyed by id, held from add until cleanup; used to refuse a second task with the same
     * id.
     */
    protected final SparseArray<BackgroundTask> rrTasksMap = new SparseArray<>();

    public RosReestrDataProvider() {
        super(WorkerThread.class, FETCHING_THREADS);
    }

    public final void add(BackgroundTask loadTask) {
        // Once the scheduler's run flag is off, new tasks are dropped and their callbacks never
        // run.
        if (!runFlag.get()) return;

        int cacheKey = loadTask.id;

        synchronized (lock) {
            BackgroundTask existingRunningTask = rrTasksMap.get(cacheKey);
            // A duplicate id is only logged; the new task and its callback are discarded.
            if (existingRunningTask == null) {
                rrTasksMap.put(cacheKey, loadTask);
                addTaskToGlobalMap(loadTask);
            } else {
                if (LCTX.isDebugEnabled())
                    LCTX.debug("Task already running");
            }
        }
    }

    @Override
    public void cleanupTask(BackgroundTask task, final String reason) {
        synchronized (lock) {
            BackgroundTask existingRunningTask = rrTasksMap.get(task.id);
            rrTasksMap.remove(task.id);

            if (existingRunningTask != null) {
                // Also taken off the queue of the worker it was assigned to.
                getQueue(existingRunningTask.workerId).remove(existingRunningTask);
                if (LCTX.isDebugEnabled())
                    LCTX.debug("Stop loading task with reason: " + reason + "\nfor " + existingRunningTask);
            }
        }
    }

    public void fetchFullInfo(RRFetchFullInfoTask.Callback callback, RRFeature feature) {
        // Features already marked fullInfoFetched are not fetched again, and the callback is not
        // called for them.
        if (!feature.fullInfoFetched) add(new RRFetchFullInfoTask(this, callback, feature));
    }

    @Override
    public void recycleTasks() {
        // Only the id map is emptied here; the worker queues are left as they are.
        synchronized (lock) {
            while (rrTasksMap.size() > 0) {
                rrTasksMap.clear();
            }
        }
    }

    public void searchFeatureByLocation(RRSearchFeatureByQueryTask.Callback callback, int type, Location location, int tolerance, int limit) {
        add(new RRSearchFeatureByLocationTask(this, callback, type, location, tolerance, limit));
    }

    public void searchFeatureByQuery(RRSearchFeatureByQueryTask.Callback callback, int type, String query, int tolerance, int limit) {
        add(new RRSearchFeatureByQueryTask(this, callback, type, query, tolerance, limit));
    }
}
