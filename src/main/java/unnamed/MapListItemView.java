/*
 * Shows one map in a list and handles its actions. bind labels a checkbox with the map's name,
 * adding the server URL for server maps. It ticks the checkbox when this is the current map, and
 * tints the row and shows the refresh button for server maps. Annotated click handlers start
 * import, refresh and the context menu. The confirm dialogs lead into lambdas for rename,
 * credentials, password, delete, export and upload, which change mapDescription and then notify
 * the adapter. Every handler reads mapDescription, so bind must run before any click, and most
 * paths rely on MainActivity.instance and the shared map controller ZuluMobileApp.MC.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.util.Objects;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.CreateServerExportObjectException;
import ru.com.fendania.zulumobile.core.MapController;
import ru.com.fendania.zulumobile.core.MapDescription;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(resName = "map_list_item")
public class MapListItemView extends RelativeLayout {
	public static final Logger2 LOG = LoggerFactory.getInstance().getLogger("MapListItemView", true);

	@ViewById(resName = "map_name")
	public CheckBox nameCheckBox;

	@ViewById(resName = "map_context")
	public Button contextButton;

	@ViewById(resName = "map_refresh")
	public ImageButton refreshButton;

	public MapListAdapter adapter;
	public MapDescription mapDescription;

	public MapListItemView(Context context) {
		super(context);
	}

	public void bind(MapDescription mapDescription, MapListAdapter adapter) {
		this.adapter = adapter;
		this.mapDescription = mapDescription;

		// The label falls back to the map id when the name is empty. Server maps add the URL as a
		// small second line, which Html.fromHtml renders from the br and small tags.
		String displayText = (mapDescription == null ? "" : StringUtils.defaultIfEmpty(mapDescription.mapName, mapDescription.mapId))
				+ (mapDescription.serverMap ? " <br/><small>(" + mapDescription.serverURL + ")</small>" : "");
		nameCheckBox.setText(Html.fromHtml(displayText));
		boolean isCurrentMap = ZuluMobileApp.MC.currentMap.mapId.equals(mapDescription.mapId);
		nameCheckBox.setChecked(isCurrentMap);
		// For server maps the mask keeps the RGB of the primary colour and the OR sets alpha 0x3f,
		// about 25% opacity. Other maps get 0, which is fully transparent.
		setBackgroundColor(mapDescription.serverMap ? (0x3f000000 | (0xffffff & getContext().getResources().getColor(R.color.colorPrimary))) : 0);
		refreshButton.setVisibility(mapDescription.serverMap ? VISIBLE : GONE);
	}

	/**
	 * One prompt serves both locking and unlocking; applyPassword decides which from the map's
	 * current lock state.
	 */
	public void promptPassword() {
		EditText input = new EditText(getContext());
		input.setText("");
		MainActivity.instance.showConfirmDialogRes(
				0,
				R.string.map_password_msg, input,
				() -> applyPassword(input));
	}

	@Click(resName = "map_name")
	public void onMapNameClick() {
		// Importing makes this map current, and the data-set change lets every row redraw whether
		// it is ticked.
		ZuluMobileApp.MC.importMap(mapDescription);
		adapter.notifyDataSetChanged();
	}

	@Click(resName = "map_refresh")
	public void refreshFromServer() {
		// The icon spins endlessly about its centre, one turn per two seconds, until
		// onMapRefetched clears the animation.
		RotateAnimation rotation =
				new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotation.setRepeatCount(Animation.INFINITE);
		rotation.setDuration(2000);
		refreshButton.startAnimation(rotation);
		LOG.info("Server map set as current. Checking remote server for update.");
		// Missing stored credentials are sent as empty strings.
		ServerConnection credentials = new ServerConnection(mapDescription.serverURL,
				StringUtils.nullToEmpty(mapDescription.serverUsername), StringUtils.nullToEmpty(mapDescription.serverPassword));
		// The fetch callback does not call onMapRefetched directly; it posts it through
		// TokenizedMainHandler, because that method updates views.
		TaskScheduler2.INSTANCE.fetchMapFromServer(credentials, mapDescription.mapId,
				(success, resultCode, newMapDescription) -> TokenizedMainHandler.post(() -> onMapRefetched(success, resultCode, newMapDescription)));
	}

	@Click(resName = "map_context")
	public void openContextMenu() {
		// Items depend on state. Both export items are hidden for server maps, delete is hidden
		// for the current map, and the lock item's icon and title reflect isLocked.
		boolean isCurrentMap = ZuluMobileApp.MC.currentMap.mapId.equals(mapDescription.mapId);

		PopupMenuHelper builder = PopupMenuHelper.create(R.menu.map_more, getContext(), contextButton);
		builder.setItemVisible(R.id.map_export, !mapDescription.serverMap);
		builder.setItemVisible(R.id.map_delete_map, !isCurrentMap);
		builder.setItemIcon(R.id.map_lock, mapDescription.isLocked() ? R.drawable.menu_lock_locked_48 : R.drawable.menu_lock_unlocked_48);
		builder.setItemTitle(R.id.map_lock, mapDescription.isLocked() ? R.string.map_unlock : R.string.map_lock);
		builder.setItemVisible(R.id.map_export_to_server, !mapDescription.serverMap);

		builder.setOnItemClickListener(new MapPopupMenuListener(this, null));
		builder.show();
	}

	public void confirmDelete() {
		MainActivity.instance.showConfirm(
				getResources().getString(R.string.delete_map_title, nameCheckBox.getText().toString()),
				getResources().getString(R.string.delete_map_message),
				this::deleteMap
		);
	}

	/**
	 * Like applyCredentials and applyMapName, this acts only after bind has supplied an adapter;
	 * otherwise the change is skipped.
	 */
	public final void deleteMap() {
		if (adapter != null) {
			mapDescription.delete();
			adapter.notifyChanged();
		}
	}

	public void editMap() {
		// Server maps edit their stored login and password in a prefilled form. Local maps edit
		// only the name, which is preselected so typing replaces it.
		if (mapDescription.serverMap) {
			ServerUrlLoginPassword urlLoginPassword = ServerUrlLoginPassword_.build(getContext());
			urlLoginPassword.clearFields();
			urlLoginPassword.setUsername(StringUtils.nullToEmpty(mapDescription.serverUsername));
			urlLoginPassword.setPassword(StringUtils.nullToEmpty(mapDescription.serverPassword));
			MainActivity.instance.showConfirmDialog(
					getResources().getString(R.string.edit_username_password, nameCheckBox.getText().toString()),
					null,
					urlLoginPassword,
					() -> applyCredentials(urlLoginPassword)
			);
		} else {
			EditText nameText = new EditText(getContext());
			nameText.setText(mapDescription.mapName);
			nameText.selectAll();
			MainActivity.instance.showConfirmDialog(
					getResources().getString(R.string.edit_map_name, nameCheckBox.getText().toString()),
					null,
					nameText,
					() -> applyMapName(nameText)
			);
		}
	}

	@SuppressLint("InflateParams")
	public void exportMap() {
		// The picker suggests mapId plus ".zmmap" as the file name, and the chosen Uri goes to
		// exportToFile.
		MainActivity.instance.launchDocumentPicker(
				this::exportToFile,
				false,
				"*/*",
				mapDescription.mapId + ".zmmap"
		);
	}

	public void uploadMap() {
		try {
			// The export object is built before any dialog opens, so a failure shows its message
			// and no server form appears.
			JsonObject root = mapDescription.createServerExportObject();
			// Single-server mode uploads to the configured server at once; otherwise the user
			// first enters a URL and credentials, and the prebuilt root is captured for later.
			if (ZuluMobileApp.isSingleServerMode()) {
				uploadToServer(ZuluMobileApp.getSingleServer(), root);
			} else {
				ServerUrlLoginPassword serverUrlLoginPassword = ServerUrlLoginPassword_.build(getContext());
				MainActivity.instance.showConfirmDialogRes(R.string.export_map_to_server_title, 0, serverUrlLoginPassword,
						() -> uploadWithCredentials(serverUrlLoginPassword, root)
				);
			}
		} catch (CreateServerExportObjectException cseoe) {
			MainActivity.instance.showErrorMessage(cseoe.getMessage());
		}
	}

	/**
	 * Only HTTP 200 shows a message. Other codes, the point and the url are ignored here.
	 */
	public static void onUploadResult(MapPoint point, String url, int httpResultCode) {
		if (httpResultCode == 200) {
			MainActivity.instance.showInfoSnackbarRes(R.string.map_upload_complete);
		}
	}

	public void uploadToServer(MapPoint point, JsonObject root) {
		TaskScheduler2.INSTANCE.sendJson(
				point,
				root,
				MapListItemView::onUploadResult
		);
	}

	public final void applyCredentials(ServerUrlLoginPassword urlLoginPassword) {
		if (adapter != null) {
			mapDescription.applyUsernamePassword(urlLoginPassword.getUsername(), urlLoginPassword.getPassword());
			adapter.notifyChanged();
		}
	}

	public final void applyMapName(EditText nameText) {
		if (adapter != null) {
			// An empty entry keeps the old name, because the current name is passed to
			// defaultIfEmpty as the fallback.
			mapDescription.mapName = StringUtils.defaultIfEmpty(nameText.getText().toString(), mapDescription.mapName);
			mapDescription.saveAndNotify();
			adapter.notifyChanged();
		}
	}

	public final void exportToFile(Uri uri) {
		mapDescription.exportToFile(uri, MainActivity.instance.getContentResolver());
	}

	public final void uploadWithCredentials(ServerUrlLoginPassword serverUrlLoginPassword, JsonObject root) {
		// validate is called before the form's values are read; its outcome is not checked here.
		serverUrlLoginPassword.validate();
		uploadToServer(
				new ServerConnection(
						serverUrlLoginPassword.getServerUrl(),
						serverUrlLoginPassword.getUsername(),
						serverUrlLoginPassword.getPassword()
				),
				root
		);
	}

	public final void applyPassword(EditText input) {
		String passwordDigest = input.getText().toString();
		// A locked map stores a hash in mapPassword. Unlocking needs the entry to hash to that
		// value and then clears the field; locking stores the entry's hash. Both successful paths
		// save and re-import the map.
		if (mapDescription.isLocked()) {
			if (Objects.equals(NumberParser.hash(passwordDigest), mapDescription.mapPassword)) {
				mapDescription.mapPassword = "";
				mapDescription.saveAndNotify();
				ZuluMobileApp.MC.importMap(mapDescription);
			} else {
				MainActivity.instance.showErrorByResId(R.string.invalid_password);
			}
		} else {
			mapDescription.mapPassword = NumberParser.hash(passwordDigest);
			mapDescription.saveAndNotify();
			ZuluMobileApp.MC.importMap(mapDescription);
		}
	}

	public final void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}

	public final void onMapRefetched(boolean success, SyncResultCode resultCode, MapDescription newMapDescription) {
		LOG.info("Server map refetched from server:" + resultCode);
		// On success the row adopts the fetched description, re-imports it only if it is the
		// current map, and shows a snackbar only when the server created or updated it. Either way
		// the spinner stops and the adapter refresh is posted.
		if (success) {
			if (resultCode == SyncResultCode.rmsNewCreated || resultCode == SyncResultCode.rmsOldUpdated) {
				MainActivity.instance.showInfoSnackbarRes(R.string.map_updated_from_server);
			}
			mapDescription = newMapDescription;
			MapController controller = ZuluMobileApp.MC;
			if (controller.currentMap.mapId.equals(newMapDescription.mapId)) {
				controller.importMap(mapDescription);
			}
		} else {
			MainActivity.instance.showErrorSnackbarRes(R.string.map_not_updated_from_server);
		}
		refreshButton.clearAnimation();
		TokenizedMainHandler.post(() -> notifyAdapter());
	}
}
