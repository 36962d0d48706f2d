package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

/**
 * Adds a ZWS layer, or with the "tracking" argument a ZWS tracking layer: the map server's address
 * and login, the server layer picked from the server's list, and (for a drawn layer) the extra
 * options; apply stores the layer and puts it on the current map. AddLayerDialogFragment is its
 * companion.
 */
public class AddLayerDialog extends EditDialogBase {
    public static final String TAG = "zwsAddLayerDialog";
    public static final int REQUEST_LAYER = 1;
    public static final int REQUEST_OPTIONS = 2;

    public ServerUrlLoginPassword serverInfo;
    public Button selectLayerButton;
    public Button extraOptionsButton;
    public TextView selectedLayerCaption;

    public boolean tracking;
    public TitledItem selectedLayer;
    public boolean drawLayer = true;
    public boolean showDirection = false;
    public TitleSource titleSource = TitleSource.USERNAME;
    public int updateInterval = 0;
    public ThemeSet themes = new ThemeSet();

    @Override
    public String getDialogTag() {
        return TAG;
    }

    @Override
    public String getTitle() {
        return MainActivity.instance.getString(tracking ? R.string.zws_add_tracking_layer : R.string.zws_add_layer);
    }

    /** Reads the arguments and fills the form; the single server, if any, is the default server. */
    public void onViewsBound() {
        Bundle args = getArguments();
        tracking = args != null && args.getBoolean("tracking", false);
        if (serverInfo != null && StringUtils.isEmpty(serverInfo.getUrl())) {
            MapPoint server = ZuluMobileApp.getSingleServer();
            if (server != null) {
                serverInfo.setUrl(server.getServerUrl());
                serverInfo.setUsername(server.getUsername());
                serverInfo.setPassword(server.getPassword());
            }
        }
        if (extraOptionsButton != null) {
            extraOptionsButton.setVisibility(tracking ? View.GONE : View.VISIBLE);
        }
        refresh();
    }

    /** The typed server address comes back with the view state, after the views were bound. */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        refresh();
    }

    /** Shows the chosen layer; apply is offered once a server and a layer are chosen. */
    public void refresh() {
        if (selectedLayerCaption != null) {
            selectedLayerCaption.setText(selectedLayer != null
                    ? StringUtils.firstNonEmpty(selectedLayer.getTitle(), selectedLayer.getName())
                    : getString(R.string.zws_no_layer_selected));
        }
        if (applyButton != null) {
            applyButton.setVisibility(selectedLayer != null && serverInfo != null
                    && StringUtils.hasText(serverInfo.getUrl()) ? View.VISIBLE : View.GONE);
        }
    }

    /** Opens the layer list of the server typed in. */
    public void selectLayer() {
        if (serverInfo == null || StringUtils.isEmpty(serverInfo.getUrl())) {
            MainActivity.instance.showErrorSnackbarRes(R.string.zws_no_server_url);
            return;
        }
        Bundle args = new Bundle();
        args.putString("serverURL", serverInfo.getUrl());
        args.putString("username", StringUtils.nullToEmpty(serverInfo.getLogin()));
        args.putString("password", StringUtils.nullToEmpty(serverInfo.getPassword()));
        args.putBoolean("tracking", tracking);
        if (selectedLayer != null) {
            args.putString("selectedLayer", selectedLayer.getJson().toString());
        }
        ServerLayerSelectFragment dialog = new ServerLayerSelectFragment();
        dialog.setArguments(args);
        dialog.setTargetFragment(this, REQUEST_LAYER);
        MainActivity.instance.showFragmentDialog(ServerLayerSelectDialog.TAG, dialog, true, false);
    }

    /** Opens the display options of the chosen layer. */
    public void editExtraOptions() {
        if (selectedLayer == null) {
            MainActivity.instance.showErrorSnackbarRes(R.string.zws_no_layer_selected);
            return;
        }
        Bundle args = new Bundle();
        args.putBoolean("drawLayer", drawLayer);
        args.putBoolean("showDirection", showDirection);
        args.putInt("keyName", titleSource.getCode());
        args.putInt("updateInterval", updateInterval);
        args.putString("themes", themes.toJson());
        args.putString("selectedLayer", selectedLayer.getName());
        args.putString("serverURL", serverInfo.getUrl());
        args.putString("username", StringUtils.nullToEmpty(serverInfo.getLogin()));
        args.putString("password", StringUtils.nullToEmpty(serverInfo.getPassword()));
        ServerExtraOptionsDialog dialog = new ExportDialogHost().build();
        dialog.setArguments(args);
        dialog.setTargetFragment(this, REQUEST_OPTIONS);
        MainActivity.instance.showFragmentDialog(ServerExtraOptionsDialog.TAG, dialog, true, false);
    }

    /** The picked layer and the chosen options come back from the two dialogs here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_LAYER) {
            String json = data.getStringExtra("selectedLayer");
            if (StringUtils.hasText(json)) {
                selectedLayer = new TitledItem(new JsonObject(json));
            }
        } else if (requestCode == REQUEST_OPTIONS) {
            drawLayer = data.getBooleanExtra("drawLayer", drawLayer);
            showDirection = data.getBooleanExtra("showDirection", showDirection);
            titleSource = TitleSource.fromCode(data.getIntExtra("keyName", titleSource.getCode()), titleSource);
            updateInterval = data.getIntExtra("updateInterval", updateInterval);
            themes = ThemeSet.fromJson(data.getStringExtra("themes"));
        }
        refresh();
    }

    /**
     * Stores the layer and puts it on the current map; a tracking layer is only stored (maps leave
     * tracking layers out, the tracking setting picks one).
     */
    public void onApply() {
        if (selectedLayer == null || serverInfo == null || StringUtils.isEmpty(serverInfo.getUrl())) {
            return;
        }
        ZwsLayer layer = new ZwsLayer(serverInfo.getUrl(), selectedLayer, new ArrayList<TitledItem>(),
                StringUtils.nullToEmpty(serverInfo.getLogin()), StringUtils.nullToEmpty(serverInfo.getPassword()),
                drawLayer, showDirection, titleSource, updateInterval, themes);
        LayerDescription description = layer.buildLayerDescription();
        if (tracking) {
            description.layerType = LayerDescription.ZWS_TRACKING;
        }
        description.saveAndNotify();
        if (!tracking) {
            ZuluMobileApp.MC.saveLayer(description);
        }
        MainActivity.instance.popBackStackTo(TAG);
    }
}
