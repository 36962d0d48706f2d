/*
 * Fragment dialog for setting up a WMS layer. The user enters a server URL and credentials, and
 * fetch asks a WmsServer to reload its layers, with this dialog registered as its listener. When
 * data arrives, the layer list, name field and feature-info format spinner are filled. Apply
 * copies the server fields into the presenter, turns it into a LayerDescription with the typed
 * name, saves it and pops the back stack to this dialog's tag. With an existing layerDescription,
 * setupViews prefills the fields and shows its data right away.
 */
package unnamed;

import android.app.Dialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.ZuluMobileApp;
import ru.com.fendania.zulumobile.core.LayerDescription;
import ru.com.fendania.zulumobile.ui.pb.iml.ActionProcessButton;
import ru.com.fendania.zulumobile.ui.pb.iml.ProgressMode;
import ru.com.fendania.zulumobile.ui.widget.ServerUrlLoginPassword;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.ViewById;

@EFragment(resName = "wms_layer")
public class WmsLayerDialog extends EditDialogBase implements WmsServerListener {
    public static final String TAG = "wmsDialog";

    @ViewById(resName = "serverInfo")
    public ServerUrlLoginPassword serverInfo;

    @ViewById(resName = "wms_fetch")
    public ActionProcessButton fetchButton;

    @ViewById(resName = "layerList")
    public ListView layerList;

    @ViewById(resName = "layerName")
    public EditText layerNameField;

    @ViewById(resName = "featureInfoFormat")
    public Spinner featureInfoFormatSpinner;

    /**
     * Layer passed to newInstance; null selects the new-layer title and skips prefilling in
     * setupViews.
     */
    public LayerDescription layerDescription;

    /**
     * Set by onFetchClicked or showPresenterData; onApplyClicked does nothing while it is still
     * null.
     */
    public WmsServer presenter;

    public static EditDialogBase newInstance(LayerDescription w) {
        // Creates the generated WmsLayerDialog_ subclass, so the annotated views and handlers are
        // bound.
        WmsLayerDialog layerDialog = new WmsLayerDialog_();
        layerDialog.layerDescription = w;
        return layerDialog;
    }

    @ItemSelect(resName = "featureInfoFormat")
    public void onFormatSelected(boolean itemSelected, String value) {
        presenter.setSelFeatureInfo(value);
    }

    @AfterTextChange(resName = "layerName")
    public void onLayerNameChanged() {
        updateFetchVisibility();
    }

    @Click(resName = "fabApply")
    public void onApplyClicked() {
        if(presenter != null) {
            // The input is committed before the URL and credentials are read, in the same order as
            // in onFetchClicked.
            serverInfo.commitInput();
            presenter.serverUrl = serverInfo.getUrl(true);
            presenter.username= serverInfo.getUsername();
            presenter.password= serverInfo.getPassword();
            LayerDescription ld = presenter.toLayerDescription();
            // The typed layer name replaces whatever name toLayerDescription produced.
            ld.layerName = layerNameField.getText().toString();
            ld.saveAndNotify();
            ZuluMobileApp.MC.saveLayer(ld);
            MainActivity.instance.popBackStackTo(TAG);
        }
    }

    public final void updateFetchVisibility() {
        // A name made only of spaces counts as empty after trim, so typing "  " hides the apply
        // button.
        boolean visible = StringUtils.isNotEmpty(layerNameField.getText().toString().trim());
        applyButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCapabilitiesLoaded(final WmsServer server) {
        // The view update is posted through TokenizedMainHandler instead of running in the thread
        // that delivered the server.
        TokenizedMainHandler.post(()->{
            showPresenterData(server);
        });
    }

    @Override
    public String getTitle() {
        return MainActivity.instance.getString(layerDescription != null ? R.string.edit_wms_layer : R.string.new_wms_layer);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The menu build runs the apply-button check, so an empty name hides the button from the
        // start.
        updateFetchVisibility();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.instance.tintNavigationBar(true);
    }

    @Override
    public String getDialogTag() {
        return TAG;
    }

    @Click(resName = "wms_fetch")
    public void onFetchClicked() {
        MainActivity.instance.hideKeyboard();

        serverInfo.commitInput();
        String wmsUrl = serverInfo.getUrl(true);
        String user = serverInfo.getUsername();
        String pass = serverInfo.getPassword();

        // The existing presenter is reused, keeping its other state; only the URL and credentials
        // are replaced.
        if(presenter == null) {
            presenter = new WmsServer(wmsUrl, user, pass);
        } else {
            presenter.serverUrl = wmsUrl;
            presenter.username = user;
            presenter.password = pass;
        }
        presenter.setListener(this);
        // Progress 1 marks the button busy until showPresenterData sets it back to 0.
        fetchButton.setProgress(1);
        presenter.reloadLayers();
    }

    @OnCreated
    public void setupViews() {
        fetchButton.setMode(ProgressMode.ENDLESS);
        fetchButton.setProgress(0);
        Dialog d = getDialog();
        if(layerDescription == null) {
            if(d != null)
                d.setTitle(R.string.new_wms_layer);
        } else {
            if(d != null)
                d.setTitle(R.string.edit_wms_layer);
            WmsServer server = WmsServer.fromLayerDescription(layerDescription);
            serverInfo.setUrl(server.serverUrl);
            serverInfo.setUsername(server.username);
            serverInfo.setPassword(server.password);
            // For an existing layer, its stored server data is shown immediately, without the user
            // pressing fetch.
            onCapabilitiesLoaded(server);
        }
        // In single-server mode a non-editable server field is hidden; otherwise it stays visible
        // and is read-only when not editable.
        serverInfo.setVisibility(ZuluMobileApp.isSingleServerMode() && !serverInfo.isEditable() ? View.GONE : View.VISIBLE);
        serverInfo.setReadOnly(!serverInfo.isEditable());
    }

    public final void showPresenterData(WmsServer server) {
        // Data that arrives after the dialog is hidden or detached is dropped, and presenter keeps
        // its previous value.
        if(!isVisible())
            return;
        FragmentActivity a = getActivity();
        if(a == null)
            return;

        // The server that delivered the data becomes the presenter, so apply and format selection
        // act on it.
        presenter = server;
        fetchButton.setProgress(0);
        List<NamedItem> layers = server.flattenLayers();

        WmsLayerAdapter adapter = new WmsLayerAdapter(a, layers);
        layerList.setAdapter(adapter);
        // The server title fills the name only when the field is empty, so a name the user typed
        // is kept.
        if (StringUtils.isEmpty(layerNameField.getText().toString()))
            layerNameField.setText(server.getTitle());
        List<String> formats = server.getFeatureInfoFormats();
        ArrayAdapter<String> fsa = new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, formats);
        featureInfoFormatSpinner.setAdapter(fsa);
        int idx = formats.indexOf(server.getSelFeatureInfo());
        // A selected format missing from the list falls back to the first entry; for example, with
        // formats [a, b] and selection c, idx goes from -1 to 0.
        if(idx == -1)
            idx = 0;
        featureInfoFormatSpinner.setSelection(idx);
    }
}
