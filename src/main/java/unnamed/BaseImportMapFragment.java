/*
 * A fetch clears the choice and asks TaskScheduler2 for the server's map list. The result is
 * posted back through TokenizedMainHandler to onMapsListed, which refills maps and the adapter in
 * the same order, so a list position indexes maps directly. A tap stores the chosen map, apply
 * downloads it by its Id, and onMapImported reports the outcome. Each step ends in refreshFields,
 * which keeps the caption and the apply button in line with selectedMap.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.listeners.ListenerRegistry;
import ru.com.fendania.zulumobile.ui.pb.iml.ActionProcessButton;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

/**
 * Imports a map stored on a map server: the fetch button lists the server's maps (with the address
 * and credentials typed in), a tap picks one, and apply downloads it into the map list.
 */
public abstract class BaseImportMapFragment extends DialogFragment {
    public ServerUrlLoginPassword serverInfo;
    public ActionProcessButton fetchButton;
    public ListView mapsList;
    public FloatingActionButton applyButton;
    public TextView selectedMapCaption;
    /** The list adapter of the server's map titles. */
    public ArrayAdapter<String> component;

    /** The maps the server listed, each with its Id and Title. */
    public final List<JsonObject> maps = new ArrayList<>();
    /**
     * Null while nothing is chosen, which hides the apply button and shows the "none selected"
     * caption.
     */
    public JsonObject selectedMap;

    /** Prefills the server from the single server, if any, and shows the current choice. */
    public void refreshFields() {
        // Prefills only when no URL has been typed, so entries made by the user are not
        // overwritten.
        if (serverInfo != null && StringUtils.isEmpty(serverInfo.getUrl())) {
            MapPoint server = ZuluMobileApp.getSingleServer();
            if (server != null) {
                serverInfo.setUrl(server.getServerUrl());
                serverInfo.setUsername(server.getUsername());
                serverInfo.setPassword(server.getPassword());
            }
        }
        // The adapter is attached only once; later calls see it already set.
        if (mapsList != null && component != null && mapsList.getAdapter() != component) {
            mapsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mapsList.setAdapter(component);
        }
        if (selectedMapCaption != null) {
            selectedMapCaption.setText(selectedMap != null ? titleOf(selectedMap) : getString(R.string.import_map_none_selected));
        }
        if (applyButton != null) {
            applyButton.setVisibility(selectedMap != null ? View.VISIBLE : View.GONE);
        }
    }

    public MapPoint currentServer() {
        // A new connection is built from the current field values on every call; a null login or
        // password becomes empty.
        return new ServerConnection(serverInfo.getUrl(), StringUtils.nullToEmpty(serverInfo.getLogin()),
                StringUtils.nullToEmpty(serverInfo.getPassword()));
    }

    /** Fetch: lists the maps of the server. */
    public void handleClick() {
        // Without a URL there is nothing to ask, and the button is left untouched.
        if (serverInfo == null || StringUtils.isEmpty(serverInfo.getUrl())) {
            return;
        }
        if (fetchButton != null) {
            // The button is set to 1 here and set to 100 or -1 when the list arrives.
            fetchButton.setProgress(1);
        }
        // Drops the old choice so a map from an earlier listing cannot be applied.
        selectedMap = null;
        refreshFields();
        // The callback posts onMapsListed through TokenizedMainHandler instead of touching the
        // views from the task's thread.
        TaskScheduler2.INSTANCE.fetchMapLayer(currentServer(),
                (success, result, error) -> TokenizedMainHandler.post(() -> onMapsListed(success, result)));
    }

    public final void onMapsListed(boolean success, JsonArray result) {
        // Both collections are emptied and refilled together, skipping null entries, so that
        // position i in the list is maps[i]. On failure both stay empty.
        maps.clear();
        if (component != null) {
            component.clear();
        }
        if (success && result != null) {
            for (int i = 0; i < result.length(); i++) {
                JsonObject map = result.optObject(i);
                if (map != null) {
                    maps.add(map);
                    if (component != null) {
                        component.add(titleOf(map));
                    }
                }
            }
        }
        if (fetchButton != null) {
            // 100 when the list arrived and -1 when it did not, even if the list was empty.
            fetchButton.setProgress(success ? 100 : -1);
        }
        if (component != null) {
            component.notifyDataSetChanged();
        }
        refreshFields();
    }

    /** A tap on a listed map chooses it. */
    public void selectItem(int position) {
        // An out-of-range position keeps the current choice but still refreshes the fields.
        if (position >= 0 && position < maps.size()) {
            selectedMap = maps.get(position);
            if (mapsList != null) {
                mapsList.setItemChecked(position, true);
            }
        }
        refreshFields();
    }

    /** Apply: downloads the chosen map into the map list. */
    public void onActionClick() {
        if (selectedMap == null) {
            return;
        }
        // The download uses the chosen map's Id and the server fields as they are now.
        String mapId = JsonStrings.getString(selectedMap, "Id");
        TaskScheduler2.INSTANCE.fetchMapFromServer(currentServer(), mapId,
                (success, resultCode, map) -> TokenizedMainHandler.post(() -> onMapImported(success, resultCode, map)));
    }

    public final void onMapImported(boolean success, SyncResultCode resultCode, MapDescription map) {
        MainActivity activity = MainActivity.instance;
        // With no activity there is nowhere to report, so the result is dropped.
        if (activity == null) {
            return;
        }
        // On success the map listeners are told the list changed and the back stack returns to the
        // import dialog's tag.
        if (success && map != null) {
            activity.showInfoSnackbarRes(R.string.map_imported_from_server);
            ((ListenerRegistry.MapsListener) ListenerRegistry.INSTANCE.listenerTypes.getListener()).onMapsChanged();
            activity.popBackStackTo(MapActivity.IMPORT_MAP_DIALOG_TAG);
        } else if (resultCode == SyncResultCode.rmsErrorLocalWithTheSameId) {
            activity.showErrorSnackbarRes(R.string.map_import_same_id);
        } else {
            activity.showErrorSnackbarRes(R.string.map_not_updated_from_server);
        }
    }

    public static String titleOf(JsonObject map) {
        // Falls back to the Id when there is no usable Title: {"Id":"42"} gives "42", and a map
        // with neither gives "".
        String title = JsonStrings.getString(map, "Title");
        return StringUtils.hasText(title) ? title : StringUtils.nullToEmpty(JsonStrings.getString(map, "Id"));
    }
}
