/*
 * Sends a LayerChangeElemType command that gives one element of the selected layer a new type and
 * display mode, then reports the outcome along with the element id. Success needs a non-negative
 * result code and HTTP 200; the reply body itself is ignored.
 */
package unnamed;

import org.w3c.dom.Element;

/**
 * Changes the type of an element (LayerChangeElemType) to the given type and mode.
 */
public class UpdateInfoRequest extends ZuluServerTask {
    public final UpdateInfoCallback callback;
    public final String elementId;
    public final String typeId;
    public final int modeNum;

    public UpdateInfoRequest(ApiContext context, UpdateInfoCallback callback, MapPoint layer, String elementId,
                             String typeId, int modeNum) {
        super(context, layer, "LayerChangeElemType");
        this.callback = callback;
        this.elementId = elementId;
        this.typeId = typeId;
        this.modeNum = modeNum;
    }

    @Override
    public void doCallback(boolean success) {
        // The base callback runs first. The element callback follows, and is skipped when none was
        // given.
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success, elementId);
        }
    }

    @Override
    public boolean isSuccess() {
        // Both checks must pass: a 200 with a negative resultCode is a failure, and so is any
        // other HTTP status.
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        // Layer is whatever mapPoint has selected at the moment the command is built.
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "ElemID", elementId);
        addTextChild(command, "TypeID", typeId);
        // ModeNum is sent even when it is -1, which is what TypeOption.getKind gives for a type
        // without modes.
        addIntChild(command, "ModeNum", modeNum);
    }

    @Override
    public void onResult(JsonObject object) {
        // only RetVal matters
    }
}
