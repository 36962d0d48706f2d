/*
 * Holds the app-wide event listener types and declares most of them as nested callback interfaces.
 * A single eagerly created instance owns one ListenerCollection built from eleven interface
 * classes. Nine are declared here; settings and tracking come from outside.
 */
package ru.com.fendania.zulumobile.listeners;

import unnamed.FetchResult;
import unnamed.ListenerCollection;
import unnamed.MapPoint;
import unnamed.SettingsListener;
import unnamed.TrackingListener;

public final class ListenerRegistry {
    /**
     * Created when the class loads, so every caller shares this registry.
     */
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();

    /**
     * The collection is built from the interface classes themselves, in the order listed.
     */
    public ListenerCollection listenerTypes = new ListenerCollection(LayersListener.class,
            MapsListener.class,
            MapObjectListener.class,
            BookmarksListener.class,
            FloatingDialogListener.class,
            SwipeRefreshListener.class,
            ApplyChangesRequestListener.class,
            TypesFetched.class,
            OfflineLayerChangedListener.class,
            SettingsListener.class,
            TrackingListener.class);

    public interface LayersListener {
        void onLayersChanged();
    }
    public interface MapsListener {
        void onMapsChanged();
    }
    public interface MapObjectListener {
        /**
         * The caller supplies the flag: true when the changed properties still need an upload.
         */
        void propsChanged(boolean uploadNeeded);
    }
    public interface BookmarksListener {
        void onBookmarksChanged();
    }
    /**
     * Show passes the sender along; hide passes nothing. Implementations must handle both calls,
     * because the interface has two abstract methods.
     */
    public interface FloatingDialogListener {
        void onShowFloatingDialog(Object sender);
        void onHideFloatingDialog();
    }
    /**
     * Tells the receiver to stop its pull-to-refresh animation.
     */
    public interface SwipeRefreshListener {
        void stopAnimation();
    }
    /**
     * Asks the receiver to apply pending changes.
     */
    public interface ApplyChangesRequestListener {
        void applyChanges();
    }
    public interface TypesFetched {
        /**
         * Passes the fetch result together with the map point it belongs to.
         */
        void typesFetched(FetchResult type, MapPoint mapPoint);
    }
    public interface OfflineLayerChangedListener{
        /**
         * Receives the id of the tile layer whose offline state changed.
         */
        void onOfflineLayerChanged(String tileLayerId);
    }
}
