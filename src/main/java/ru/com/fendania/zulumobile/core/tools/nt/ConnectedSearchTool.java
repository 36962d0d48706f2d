/*
 * Network search whose fab click gathers the flag, ring and cross ids, the ignore-state check and
 * the connection type chosen in its own control, and starts an indexed analysis. On success the
 * returned query is run to highlight the results; on failure a no-elements error is shown.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import android.content.Context;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

import unnamed.Collections2;
import unnamed.StatusCallback2;
import unnamed.TaskScheduler2;

public class ConnectedSearchTool extends NetworkFindTool {

    @Override
    public void onFabClick() {
        String flagIds = selections.namesOf(ElementKind.Flag);
        String ringIds = selections.namesOf(ElementKind.Ring);
        String crossIds = selections.namesOf(ElementKind.Cross);
        boolean ignoreState = toolControl.ignoreCheck.isChecked();
        // The cast holds because createControl below installs a NetworkFindConnectedToolControl,
        // whose type spinner position is passed on as the mode.
        int mode = ((NetworkFindConnectedToolControl)toolControl).typeSpinner.getSelectedItemPosition();

        StatusCallback2 s = this::onResult;
        selections.clearHighlights();
        // Without at least one flag no analysis starts, but the old highlights have already been
        // cleared.
        if (Collections2.hasText(flagIds)) {
            TaskScheduler2.INSTANCE.startNetAnalysisWithIndex(layer, flagIds, ringIds, crossIds, ignoreState, mode, s);
        }

    }

    @Override
    public void createControl(Context ctx) {
        toolControl = NetworkFindConnectedToolControl_.create(ctx);
    }

    public final void onResult(boolean status, String query) {
        if (status) {
            runQuery(query);
        } else {
            MainActivity.instance.showErrorSnackbarRes(R.string.no_elements_found);
        }
    }
}
