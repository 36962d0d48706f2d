package unnamed;

import org.w3c.dom.Element;

/**
 * A network analysis command on a ZWS layer: it sends the elements the user marked (flags, rings
 * and crosses, each a space-separated list of element ids) and whether element states are ignored,
 * and reads back the ids of the elements found, which the callback receives as the text of an
 * element-id query.
 */
public abstract class ApiCommand extends ZuluServerTask {
    public final StatusCallback2 callback;
    public final String flags;
    public final String rings;
    public final String crosses;
    public final boolean ignoreState;
    /** The space-separated ids of the elements found. */
    public String foundIds;

    public ApiCommand(String command, ApiContext ctx, StatusCallback2 callback, ZwsLayer layer,
                      String flags, String rings, String crosses, boolean ignoreState) {
        super(ctx, layer, command);
        this.callback = callback;
        this.flags = flags;
        this.rings = rings;
        this.crosses = crosses;
        this.ignoreState = ignoreState;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            callback.onStatus(success, foundIds);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200 && StringUtils.hasText(foundIds);
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "Flags", flags);
        addTextChild(command, "Rings", rings);
        addTextChild(command, "Crosses", crosses);
        addBooleanChild(command, "IgnoreState", ignoreState);
    }

    @Override
    public void onResult(JsonObject result) {
        String ids = JsonStrings.getString(result, "ElemIDs");
        foundIds = ids == null ? null : ids.trim();
    }
}
