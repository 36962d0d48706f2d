/*
 * Fixed catalogue of map tools. Each tool pairs a numeric id with an icon resource, a label string
 * resource, a MapTool instance and a requiresCoords flag. fromId maps a stored id back to a
 * constant, isAvailableFor asks the tool's MapTool whether it accepts a layer, and getLabel
 * resolves the label through MainActivity.instance. Each constant creates its MapTool once, when
 * the enum is initialised, and every use of that constant shares that one instance.
 */
package unnamed;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;
import ru.com.fendania.zulumobile.core.tools.nt.ConnectedSearchTool;
import ru.com.fendania.zulumobile.core.tools.nt.CrossSearchTool;
import ru.com.fendania.zulumobile.core.tools.nt.PathSearchTool;
import ru.com.fendania.zulumobile.core.tools.nt.RingSearchTool;
import ru.com.fendania.zulumobile.core.tools.zwsedit.ZwsEditTool;

public enum MapTool2 {
    /**
     * Only Info and POI set requiresCoords to true.
     */
    Info(1, R.drawable.mode_info_white_48, R.string.tool_name_info, new InfoTool(), true),
    POI(2, R.drawable.mode_poi, R.string.tool_name_poi, new PoiTool(), true),
    Ruler(3, R.drawable.mode_ruler_white_48, R.string.tool_name_ruler, new RulerController(), false),
    Downloader(4, R.drawable.tool_download_white_48, R.string.tool_name_map_downloader, new LayerLoader(), false),
    ZWSEdit(5, R.drawable.mode_edit_white_48, R.string.tool_zws_edit, new ZwsEditTool(), false),
    NTFindWay(6, R.drawable.menu_net_tools_48, R.string.nt_find_way, new CrossSearchTool(), false),
    NTFindLoops(7, R.drawable.menu_net_tools_48, R.string.nt_find_loops, new RingSearchTool(), false),
    NTFindDisconnected(8, R.drawable.menu_net_tools_48, R.string.nt_find_disconnected, new PathSearchTool(), false),
    NTFindConnected(9, R.drawable.menu_net_tools_48, R.string.nt_find_connected, new ConnectedSearchTool(), false);

    public final int id;
    public final int iconRes;
    public final MapTool filter;
    public final int labelRes;
    public final boolean requiresCoords;

    MapTool2(int id, int iconRes, int labelRes, MapTool filter, boolean requiresCoords) {
        this.id = id;
        this.iconRes = iconRes;
        this.filter = filter;
        this.labelRes = labelRes;
        this.requiresCoords = requiresCoords;
    }

    /**
     * Builds a new array on every call with all nine constants in declaration order, so a caller
     * can modify its copy without affecting other callers.
     */
    public static MapTool2[] visibleTools() {
        return new MapTool2[]{Info, POI, Ruler, Downloader, ZWSEdit, NTFindWay, NTFindLoops,
                NTFindDisconnected, NTFindConnected};
    }

    /**
     * Linear search over values(). An id with no match, such as 0 or 10, falls back to Info
     * instead of returning null.
     */
    public static MapTool2 fromId(int toolId) {
        for (final MapTool2 tool : values())
            if (tool.id == toolId)
                return tool;

        return Info;
    }

    public boolean isAvailableFor(LayerListener layer) {
        return filter.accepts(layer);
    }

    public CharSequence getLabel() {
        // Needs MainActivity.instance to be set, and reads the text from resources on every call.
        return MainActivity.instance.getText(labelRes);
    }
}
