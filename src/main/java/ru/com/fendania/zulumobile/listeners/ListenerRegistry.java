package ru.com.fendania.zulumobile.listeners;

import unnamed.FetchResult;
import unnamed.ListenerCollection;
import unnamed.MapPoint;
import unnamed.SettingsListener;
import unnamed.TrackingListener;

/**
 * A single shared instance holds one listener collection built for the interfaces below.
 */
public final class ListenerRegistry {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();

    /**
     * The collection is built from exactly these interface classes. A listener interface declared
     * below but left out of this list is not part of it.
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
        void propsChanged(boolean changeMap);
    }
    public interface BookmarksListener {
        void onBookmarksChanged();
    }
    /**
     * Show passes the sender along; hide passes nothing.
     */
    public interface FloatingDialogListener {
        void onShowFloatingDialog(Object sender);
        void onHideFloatingDialog();
    }
    public interface SwipeRefreshListener {
        void stopAnimation();
    }
    public interface ApplyChangesRequestListener {
        void applyChanges();
    }
    public interface TypesFetched {
        void typesFetched(FetchResult type, MapPoint mapPoint);
    }
    public interface OfflineLayerChangedListener{
        void onOfflineLayerChanged(String tileLayerId);
    }
}
