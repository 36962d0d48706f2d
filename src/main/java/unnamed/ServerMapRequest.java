/*
 * Server task that sends a GetZMMap command with the map Id, parses the raw response into a
 * MapDescription and a SyncResultCode, and then hands both to the callback. Success needs
 * statusCode 200 and a status other than the two error codes. Because status starts as
 * rmsGenericError, an unparsed response counts as a failure.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import org.w3c.dom.Element;

import ru.com.fendania.zulumobile.core.MapDescription;

public class ServerMapRequest extends ZuluServerTask {
    public final String serverId;
    public final ServerMapCallback callback;
    public final AtomicReference<MapDescription> result = new AtomicReference<>();
    public SyncResultCode status = SyncResultCode.rmsGenericError;

    public ServerMapRequest(ApiContext api, ServerMapCallback callback, MapPoint location, String serverId) {
        super(api, location, "GetZMMap");
        this.callback = callback;
        this.serverId = serverId;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        // getAndSet(null) hands the parsed map over once, so a repeated callback receives null.
        if (callback != null)
            callback.onMapLoaded(success, status, result.getAndSet(null));
    }

    @Override
    public boolean isSuccess() {
        return statusCode == 200 &&
                status != SyncResultCode.rmsGenericError &&
                status != SyncResultCode.rmsErrorLocalWithTheSameId;
    }

    @Override
    public void fillCommand(Element element) {
        addTextChild(element, "Id", serverId);
    }

    @Override
    public boolean hasResultBody() {
        return false;
    }

    @Override
    public void onResult(JsonObject result) {
        throw new RuntimeException("Invalid call");
    }

    @Override
    public void onRawResult() {
        // The result holder is passed to parseServerMap, and the code it returns becomes the
        // status that isSuccess checks.
        status = MapDescription.parseServerMap(mapPoint, getResponseText(), result);
        // The outcome is judged by status, so resultCode is cleared.
        resultCode = 0;
    }
}
