package unnamed;

import org.w3c.dom.Element;

/**
 * Asks what a ZWS layer allows (GetLayerCapabilities): whether objects are looked up by id, whether
 * editing is off, whether objects may only be placed by GPS, and which field holds the object code.
 * The flags go to the callback in that order, as the offline copy stores them.
 */
public class GetLayerCapabilitiesRequest extends ZuluServerTask {
    public final DownloadCallback callback;
    public boolean idSearch;
    public boolean noEdit;
    public boolean gpsOnly;
    public String codeField = "";

    public GetLayerCapabilitiesRequest(ApiContext context, DownloadCallback callback, ZwsLayer layer) {
        super(context, layer, "GetLayerCapabilities");
        this.callback = callback;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success, mapPoint, idSearch, noEdit, gpsOnly, codeField);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
    }

    @Override
    public void onResult(JsonObject result) {
        idSearch = isYes(JsonStrings.getString(result, "IdSearch"));
        noEdit = isYes(JsonStrings.getString(result, "NoEdit"));
        gpsOnly = isYes(JsonStrings.getString(result, "GpsOnly"));
        codeField = StringUtils.nullToEmpty(JsonStrings.getString(result, "CodeField"));
    }

    /** The server writes booleans as Yes/No. */
    public static boolean isYes(String value) {
        return "Yes".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
