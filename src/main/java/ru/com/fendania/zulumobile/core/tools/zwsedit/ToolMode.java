package ru.com.fendania.zulumobile.core.tools.zwsedit;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import ru.com.fendania.zulumobile.ZuluMobileApp;

/**
 * Modes of the ZWS edit tool. Each mode builds its own panel, which ToolControl shows while the
 * mode is active; panel holds the one built last.
 */
public enum ToolMode {
    /** Loading capabilities and types; shows a banner. */
    Init(false),
    /** Choosing a type to create; a long tap selects an object. */
    Selection(true),
    /** Actions on the selected object; a long tap selects another one. */
    ObjectActions(true),
    /** Placing the points of a new line or area. */
    Poly(false),
    /** Editing the nodes of the selected line or area. */
    PointsEdit(false),
    /** Moving or duplicating the selected object. */
    MoveDelete(false);

    public final boolean allowsLongTap;
    public AbstractEditToolPanel panel;
    /**
     * Run by the edit layer on every draw while this mode is active; null when the mode needs
     * nothing.
     */
    public Function0<Unit> callback;

    ToolMode(boolean allowsLongTap) {
        this.allowsLongTap = allowsLongTap;
    }

    public AbstractEditToolPanel createPanel(Context context, ZwsEditTool tool) {
        switch (this) {
            case Init:
                panel = BannerPanel_.build(context, tool);
                break;
            case Selection:
                panel = TypeSelectionPanel_.create(context, tool);
                break;
            case ObjectActions:
                panel = ObjectActionsPanel_.create(context, tool);
                break;
            case Poly:
                panel = CreatePolyPanel_.build(context, tool);
                break;
            case PointsEdit:
                panel = PointsEditPanel_.create(context, tool);
                break;
            default:
                panel = MoveObjectPanel_.build(context, tool);
                break;
        }
        if (this == Poly || this == PointsEdit) {
            // The length readout follows the map centre, and the node buttons and confirm action
            // follow the selected node and the edits, so they are refreshed on each draw.
            final AbstractEditToolPanel polyPanel = panel;
            callback = () -> {
                polyPanel.updateVisibility();
                return Unit.INSTANCE;
            };
        } else {
            callback = null;
        }
        return panel;
    }

    /**
     * Called once the mode's panel is shown: the edit overlays depend on the mode, so the map is
     * redrawn.
     */
    public void onActivated(ZwsEditTool tool) {
        ZuluMobileApp.MC.requestRedraw();
    }
}
