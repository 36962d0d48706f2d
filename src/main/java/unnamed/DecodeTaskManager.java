/*
 * A lazily created shared manager for geodata fetch work. requestInfo and requestLocationInfo wrap
 * a search or reverse-geocode task in a FetchTask and pass it to add. add drops the task when
 * runFlag is off; otherwise it registers the task once per id. cleanupTask unregisters a task by
 * id and takes it off its worker's queue, while recycleTasks empties the id map.
 */
package unnamed;

import android.location.Location;
import android.util.SparseArray;

import ru.com.fendania.zulumobile.R;

/**
 * Runs tasks on a pool of 5 FetchTask threads. activeTasks maps task id to task and is only
 * touched under lock.
 */
public class DecodeTaskManager extends WorkerTaskScheduler {
    public final SparseArray<BackgroundTask> activeTasks = new SparseArray<>();
    public static DecodeTaskManager instance;
    public static final int POOL_SIZE = 5;

    public DecodeTaskManager() {
        super(FetchTask.class, POOL_SIZE);
    }

    public static DecodeTaskManager getInstance() {
        // The instance is created on the first call.
        if (instance == null) {
            instance = new DecodeTaskManager();
        }
        return instance;
    }

    public final void add(BackgroundTask task) {
        // When runFlag is off, the task is dropped without logging or registration.
        if (!this.runFlag.get()) {
            return;
        }

        int taskId = task.id;

        if (LCTX.isLoggable()) {
            LCTX.log("Adding decoding task: " + task + " for " + taskId);
        }

        synchronized (this.lock) {
            // If a task with the same id is already registered, the first one is kept and the new
            // one is not queued.
            if (activeTasks.get(taskId) == null) {

                this.activeTasks.put(taskId, task);
                addTaskToGlobalMap(task);
            } else if (LCTX.isLoggable()) {
                LCTX.log("Task already running");
            }
        }
    }

    @Override
    public void cleanupTask(BackgroundTask task, String cause) {
        synchronized (this.lock) {
            // The task is read before removal so its workerId can select the queue. An unknown id
            // changes nothing.
            BackgroundTask removed = this.activeTasks.get(task.id);
            this.activeTasks.remove(task.id);
            if (removed != null) {
                getQueue(removed.workerId).remove(removed);
                if (LCTX.isLoggable()) {
                    LCTX.log("Stop loading task with reason: " + cause + "\nfor " + removed);
                }
            }
        }
    }

    public boolean requestInfo(ResultCallback callback, String title) {
        GeodataSearchTask task = new GeodataSearchTask(this, callback, title);
        FetchTask work = new FetchTask(this, task, R.string.osm_fetch_info);
        add(work);
        // Returns true even when add drops the task because runFlag is off.
        return true;
    }

    public boolean requestLocationInfo(LocationCallback callback, Location location, int zoom) {
        ReverseGeocodeTask task = new ReverseGeocodeTask(this, callback, location, zoom);
        FetchTask work = new FetchTask(this, task, R.string.osm_fetch_info);
        add(work);
        return true;
    }

    @Override
    public void recycleTasks() {
        synchronized (this.lock) {
            // Only the id map is emptied; worker queues are not touched here.
            while (this.activeTasks.size() > 0) {
                this.activeTasks.clear();
            }
        }

    }
}
