/*
 * Receives the elements fetched around a tap and toggles the first one in the tool's overlay as
 * the kind chosen in the spinner. Points accept any kind, while lines accept only kinds marked
 * filled, which are Ring and Cross. Failed or empty results, elements without geometry and other
 * graph types change nothing.
 */
package ru.com.fendania.zulumobile.core.tools.nt;

import unnamed.Collections2;
import unnamed.LayerQuery;
import unnamed.ElementsCallback;

public final class SelectionListener implements ElementsCallback {

    /**
     * Field containing the tool to apply changes
     *
     */
    public final NetworkFindTool tool;

    public SelectionListener(NetworkFindTool tool) {
        this.tool = tool;
    }

    @Override
    public void onResult(boolean r, LayerQuery[] ids, int max_id) {
        // A failed fetch leaves the marks unchanged.
        if (!r) return;

        LayerQuery q = null;
        if (Collections2.length(ids) > 0) {
            // Only the first returned element is considered; any others are ignored.
            q = ids[0];
        }

        if (q != null && q.hasGeometry()) {
            // A spinner with no selection gives null, and nothing is toggled.
            ElementKind k = tool.toolControl.selectedElement();
            if (k != null) {
                if ("Point".equals(q.getGraphType())) {
                    tool.selections.toggleSelection(k, q);
                }

                // A Flag tap on a line is ignored, because only Ring and Cross are filled.
                if ("Line".equals(q.getGraphType())) {
                    // Only filled kinds can be selected on lines
                    if (k.filled) {
                        tool.selections.toggleSelection(k, q);
                    }
                }
            }
        }
    }
}
