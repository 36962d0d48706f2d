/*
 * Dialog that lists a server's layers in an expandable list and returns the chosen one to its
 * target fragment. setupViews reads the server address, credentials, tracking flag and any
 * preselected layer from the arguments, hides the list and starts fetching the layer list with a
 * callback. A child click records the packed position. Apply turns that position back into an
 * adapter child and sends its JSON in an Intent.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.utils.json.JSONException;

@FragmentLayout(resName = "zws_server_select_layer")
public class ServerLayerSelectDialog extends DialogFragment implements Named {
    /**
     * The same tag is passed to popBackStackTo when the dialog is closed.
     */
    public static final String TAG = "ZWSServerSelectLayerDlg";
    @InjectedField
    public ServerListAdapter adapter;
    /**
     * Parsed from the "selectedLayer" argument. It stays null when that argument is empty or is
     * not valid JSON.
     */
    public TitledItem selectedLayer;
    /**
     * A packed ExpandableListView position; -1 means no child has been chosen.
     */
    public long selectedPosition = -1;
    public String serverUrl;

    @BindView(resName = "layerList")
    public ExpandableListView layerList;

    /**
     * Static accessors for other classes, such as the layer list callback, to reach the dialog's
     * fields.
     */
    public static TitledItem getSelectedLayer(ServerLayerSelectDialog dialog) {
        return dialog.selectedLayer;
    }

    public static String getServerUrl(ServerLayerSelectDialog dialog) {
        return dialog.serverUrl;
    }

    public static void setSelectedPosition(ServerLayerSelectDialog dialog, long position) {
        dialog.selectedPosition = position;
    }

    @Override
    public String getName() {
        return MainActivity.instance.getString(R.string.zws_select_layer);
    }

    @OnClick(resName = "fabApply")
    public void onApplyClicked() {
        Fragment target = this.getTargetFragment();
        // The result is sent only when a target fragment is set. The dialog is closed in either
        // case.
        if (target != null) {
            Intent intent = new Intent();
            TitledItem selection = null;
            if (this.selectedPosition != -1L) {
                // Unpacks the group and child indexes from the packed position stored by
                // onChildClick.
                int groupPosition = ExpandableListView.getPackedPositionGroup(this.selectedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(this.selectedPosition);
                selection = this.adapter.getChild(groupPosition, childPosition);
            }

            // The extra is null when nothing was chosen or the adapter returned no child.
            // Otherwise it holds the layer's JSON text.
            intent.putExtra("selectedLayer", selection != null ? selection.getJson().toString() : null);
            // The result goes straight to the target fragment with result code 0 and the dialog's
            // target request code.
            target.onActivityResult(this.getTargetRequestCode(), 0, intent);
        }

        MainActivity.instance.popBackStackTo(TAG);
    }

    @OnCreated
    public void setupViews() {
        // The adapter is attached before arguments are read, so the fetch callback has a list to
        // fill.
        this.layerList.setAdapter(this.adapter);
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.zws_select_layer);
        }

        Bundle args = this.getArguments();
        if (args != null) {
            this.serverUrl = args.getString("serverURL");
            String username = args.getString("username");
            String password = args.getString("password");
            // The "tracking" argument is passed to the fetch as its download flag.
            boolean download = args.getBoolean("tracking");
            String json = args.getString("selectedLayer");
            if (Collections2.isNotEmpty(json)) {
                try {
                    this.selectedLayer = new TitledItem(new JsonObject(json));
                } catch (JSONException ignored) {
                }
            }

            // The list stays invisible until the fetch result is handled.
            this.layerList.setVisibility(View.INVISIBLE);
            // The fetch starts only when arguments exist; without them the list stays empty but
            // still gets its click listener.
            TaskScheduler2.INSTANCE.fetchLayerList(new ServerConnection(this.serverUrl, username, password), download, new LayerListCallback(this));
        }

        this.layerList.setOnChildClickListener(this::onChildClick);
    }

    public final boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Stores the position in packed form, so apply can unpack it later even if the list's flat
        // positions change.
        long selectedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
        parent.setItemChecked(parent.getFlatListPosition(selectedPosition), true);
        this.selectedPosition = selectedPosition;
        // Returning true consumes the click, so the list does not handle it any further.
        return true;
    }
}
