/*
 * Dialog fragment that edits a layer's extra options and returns them to its target fragment.
 * loadArguments fills the check boxes, radio buttons, interval spinner, ThemeSet and connection
 * strings from the fragment arguments. Each of the three fetch buttons builds a ServerConnection
 * from those strings and asks TaskScheduler2 for data; through a post to TokenizedMainHandler, it
 * then updates its button and opens a multi-choice list. Choices confirmed with OK are stored in
 * options under the selected layer, and onApply sends the final state back in an Intent before
 * popping the back stack.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Map;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.ui.pb.iml.ActionProcessButton;
import ru.com.fendania.zulumobile.ui.pb.iml.ProgressMode;
import ru.com.fendania.zulumobile.ui.widget.ExpandableHeightListView;
import ru.com.fendania.zulumobile.utils.json.JSONException;

@FragmentLayout(
        resName = "zws_server_extra_options"
)
@SuppressWarnings("deprecation, unused")
public class ServerExtraOptionsDialog extends DialogFragment implements Named {
    /**
     * onApply pops the back stack back to the entry with this tag.
     */
    public static final String TAG = "ZWSServerExtraOptionsDlg";

    @BindView(
            resName = "il_draw"
    )
    public CheckBox drawCheck;
    @BindView(
            resName = "il_direction"
    )
    public CheckBox showDirectionCheck;
    @BindView(
            resName = "il_key_name"
    )
    public RadioButton nameKeyRadio;
    @BindView(
            resName = "il_key_user_name"
    )
    public RadioButton userNameKeyRadio;
    @BindView(
            resName = "updateInterval"
    )
    public Spinner updateIntervalSpinner;
    @BindView(
            resName = "il_fetchThemes"
    )
    public ActionProcessButton themesButton;
    @BindView(
            resName = "il_fetchLabels"
    )
    public ActionProcessButton labelsButton;
    @BindView(
            resName = "il_fetchInvis"
    )
    public ActionProcessButton invisButton;

    @BindView(
            resName = "scrollView"
    )
    public ScrollView scrollView;
    /**
     * Starts empty and is replaced by loadArguments when arguments exist. Its invisible, themes
     * and labels maps, keyed by layer, collect the selections and are serialised to JSON in
     * onApply.
     */
    public ThemeSet options = new ThemeSet();

    public String selectedLayer, serverUrl, username, password;

    @Override
    public String getName() {
        return MainActivity.instance.getString(ru.com.fendania.zulumobile.R.string.zws_extra_options);
    }

    /**
     * Flattens the fetched types and their query modes into choice items, skipping types with no
     * modes. For type id 7 named "Cars" with a mode of id 12 and user name "Unit 12", the item is
     * {"ID":"7,12","UserName":"Cars: Unit 12"}. A JSONException drops only that one item.
     */
    public static JsonArray buildUserList(FetchResult layers) {
        JsonArray users = new JsonArray();
        for (Feature2 groups : layers.types) {
            List<QueryMode> modes = layers.infos.get(groups.typeId);
            if (StringUtils.isNotEmpty(modes)) {
                for (QueryMode user : modes) {
                    try {
                        JsonObject item = new JsonObject();
                        item.put("ID", groups.typeId + "," + user.getId());
                        item.put("UserName", groups.name + ": " + user.getUserName());
                        users.add(item);
                    } catch (JSONException e) {
                        // none
                    }
                }
            }
        }
        return users;
    }

    /**
     * Runs once the views are bound; all three fetch buttons start in endless mode at progress 0,
     * before any request.
     */
    @OnCreated
    public void loadArguments() {
        this.invisButton.setMode(ProgressMode.ENDLESS);
        this.invisButton.setProgress(0);
        this.themesButton.setMode(ProgressMode.ENDLESS);
        this.themesButton.setProgress(0);
        this.labelsButton.setMode(ProgressMode.ENDLESS);
        this.labelsButton.setProgress(0);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(ru.com.fendania.zulumobile.R.string.zws_layer_extra_options);
        }
        this.updateIntervalSpinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, UpdateInterval.values()));
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.drawCheck.setChecked(arguments.getBoolean("drawLayer", false));
            this.showDirectionCheck.setChecked(arguments.getBoolean("showDirection", false));
            // A missing key reads as 0, and USERNAME is the fallback handed to fromCode. A value
            // matched by neither case leaves both radio buttons unchecked.
            TitleSource keyName = TitleSource.fromCode(arguments.getInt("keyName", 0), TitleSource.USERNAME);
            switch (keyName) {
                case USERNAME:
                    this.userNameKeyRadio.setChecked(true);
                    break;
                case NAME:
                    this.nameKeyRadio.setChecked(true);
                    break;
                default:
                    break;
            }
            int updateInterval = arguments.getInt("updateInterval", 0);
            // The spinner adapter lists UpdateInterval.values() in order, so an ordinal is also a
            // spinner position. The stored value is the interval in seconds, matching what onApply
            // writes.
            this.updateIntervalSpinner.setSelection(UpdateInterval.fromValue(updateInterval).ordinal());
            this.options = ThemeSet.fromJson(arguments.getString("themes", null));
            // Any of these may be null when absent. They are passed as they are into every
            // ServerConnection.
            this.selectedLayer = arguments.getString("selectedLayer");
            this.serverUrl = arguments.getString("serverURL");
            this.username = arguments.getString("username");
            this.password = arguments.getString("password");
        }
    }

    /**
     * Each dismissal refreshes the main navigation after the fragment's own handling.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        MainActivity.instance.refreshNavigation();
    }

    @OnClick(
            resName = "fabApply"
    )
    public void onApply() {
        // Without a target fragment nothing is sent, but the back stack is still popped.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent changes = new Intent();
            changes.putExtra("drawLayer", this.drawCheck.isChecked());
            changes.putExtra("showDirection", this.showDirectionCheck.isChecked());
            // keyName is written only for a checked radio button. If neither is checked the extra
            // is left out, and if both were checked the later put wins.
            if (this.nameKeyRadio.isChecked()) {
                changes.putExtra("keyName", TitleSource.NAME.getCode());
            }
            if (this.userNameKeyRadio.isChecked()) {
                changes.putExtra("keyName", TitleSource.USERNAME.getCode());
            }
            int pos = this.updateIntervalSpinner.getSelectedItemPosition();
            // INVALID_POSITION (-1) maps to the first interval. For example, position 2 stores
            // values()[2].seconds, the same unit loadArguments reads back through fromValue.
            changes.putExtra("updateInterval", UpdateInterval.values()[pos == AdapterView.INVALID_POSITION ? 0 : pos].seconds);
            changes.putExtra("themes", this.options.toJson());
            // The result code passed is always 0, and the changes are carried only in the Intent.
            targetFragment.onActivityResult(getTargetRequestCode(), 0, changes);
        }
        MainActivity.instance.popBackStackTo(TAG);
    }

    @OnClick(
            resName = "il_fetchInvis"
    )
    public void fetchInvis() {
        // Progress 1 marks the request as running; the handler below sets 100 on success or -1 on
        // failure.
        this.invisButton.setProgress(1);
        TaskScheduler2.INSTANCE.fetchItem(
                new ServerConnection(this.serverUrl, this.username, this.password, this.selectedLayer),
                this::postInvisLoaded
        );
    }

    /**
     * The center point is ignored. Handling is re-posted through TokenizedMainHandler so that the
     * button and dialog updates run there rather than on the thread that delivered the result.
     */
    public final void postInvisLoaded(final boolean success, final FetchResult item, final MapPoint center) {
        TokenizedMainHandler.post(() -> onInvisLoaded(success, item));
    }

    public final void onInvisLoaded(boolean success, FetchResult item) {
        // A failed fetch or a null result only marks the button with -1 and opens no dialog.
        if (!success || item == null) {
            this.invisButton.setProgress(-1);
            return;
        }
        this.invisButton.setProgress(100);
        JsonArray items = buildUserList(item);
        showChoiceDialog(this.options.invisible, items, ru.com.fendania.zulumobile.R.string.invis);
    }

    @OnClick(
            resName = "il_fetchThemes"
    )
    public void fetchThemes() {
        // Same flow as fetchInvis, except that the server's theme array is used directly as the
        // choices.
        this.themesButton.setProgress(1);
        TaskScheduler2.INSTANCE.fetchLayerThemes(
                new ServerConnection(this.serverUrl, this.username, this.password, this.selectedLayer),
                this::postThemesLoaded
        );
    }

    public final void postThemesLoaded(final boolean success, final JsonArray themes) {
        TokenizedMainHandler.post(() -> onThemesLoaded(success, themes));
    }

    public final void onThemesLoaded(boolean success, JsonArray themes) {
        if (!success || themes == null) {
            this.themesButton.setProgress(-1);
            return;
        }
        this.themesButton.setProgress(100);
        showChoiceDialog(this.options.themes, themes, ru.com.fendania.zulumobile.R.string.themes);
    }

    @OnClick(
            resName = "il_fetchLabels"
    )
    public void fetchLabels() {
        // Labels follow the same flow and are stored in options.labels.
        this.labelsButton.setProgress(1);
        TaskScheduler2.INSTANCE.fetchLayerLabels(
                new ServerConnection(this.serverUrl, this.username, this.password, this.selectedLayer),
                this::postLabelsLoaded
        );
    }

    public final void postLabelsLoaded(final boolean success, final JsonArray labels) {
        TokenizedMainHandler.post(() -> onLabelsLoaded(success, labels));
    }

    public final void onLabelsLoaded(boolean success, JsonArray labels) {
        if (!success || labels == null) {
            this.labelsButton.setProgress(-1);
            return;
        }
        this.labelsButton.setProgress(100);
        showChoiceDialog(this.options.labels, labels, ru.com.fendania.zulumobile.R.string.labels);
    }

    public final void saveSelection(@NonNull Map<String, JsonArray> target, @NonNull ChoiceAdapter adapter, @NonNull ExpandableHeightListView lv, @NonNull DialogInterface dialog, int which) {
        // Replaces, rather than merges, the layer's stored array with the adapter's current
        // selection; dialog and which are not used.
        target.put(selectedLayer, adapter.getSelected(lv));
    }

    /**
     * target is one of the options maps. The layer's current entry is pre-selected, and only the
     * OK button writes back, so dismissing without OK keeps the previous selection.
     */
    public void showChoiceDialog(@NonNull Map<String, JsonArray> target, JsonArray choices, int title) {
        ChoiceAdapter adapter = ChoiceAdapterFactory.create(getContext());
        adapter.setItems(choices);
        JsonArray selectedItems = target.get(this.selectedLayer);
        View content = getLayoutInflater().inflate(ru.com.fendania.zulumobile.R.layout.zws_server_extra_options_list, null);
        ExpandableHeightListView lv = content.findViewById(ru.com.fendania.zulumobile.R.id.choiceList);
        lv.setAdapter(adapter);
        adapter.selectItems(selectedItems, lv);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title);
        builder.setView(content);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> saveSelection(target, adapter, lv, dialog, which));
        builder.show();
    }
}
