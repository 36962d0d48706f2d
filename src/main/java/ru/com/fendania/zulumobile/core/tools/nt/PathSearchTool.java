/*
 * Network search that on fab click clears old highlights and, when at least one flag is marked,
 * starts a network analysis with the flag, ring and cross ids and the ignore-state check. On
 * success the returned query is run; on failure a no-elements error is shown.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

import unnamed.Collections2;
import unnamed.StatusCallback2;
import unnamed.TaskScheduler2;

public class PathSearchTool extends NetworkFindTool {

    private void onResult(boolean status, String query) {
        if (status) {
            runQuery(query);
        } else {
            MainActivity.instance.showErrorSnackbarRes(R.string.no_elements_found);
        }
    }

    @Override
    public void onFabClick() {
        // Each id string is space-separated; a kind with no marks gives no text, and only the flag
        // string is checked before starting.
        String flagIds = selections.namesOf(ElementKind.Flag);
        String ringIds = selections.namesOf(ElementKind.Ring);
        String crossIds = selections.namesOf(ElementKind.Cross);
        boolean ignoreState = toolControl.ignoreCheck.isChecked();

        StatusCallback2 s = this::onResult;
        selections.clearHighlights();
        if (Collections2.hasText(flagIds)) {
            TaskScheduler2.INSTANCE.startNetAnalysis(layer, flagIds, ringIds, crossIds, ignoreState, s);
        }
    }
}
