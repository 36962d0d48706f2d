package unnamed;

import org.w3c.dom.Element;

/**
 * Sets the display mode of an element (LayerSetElemMode), optionally together with its type.
 */
public class ObjectRequest extends ZuluServerTask {
    public final BooleanCallback callback;
    public final String elementId;
    public final String typeId;
    public final int modeNum;

    public ObjectRequest(ApiContext context, BooleanCallback callback, MapPoint layer, String elementId, String typeId,
                         int modeNum) {
        super(context, layer, "LayerSetElemMode");
        this.callback = callback;
        this.elementId = elementId;
        this.typeId = typeId;
        this.modeNum = modeNum;
    }

    @Override
    public void doCallback(boolean success) {
        super.doCallback(success);
        if (callback != null) {
            callback.onResult(success);
        }
    }

    @Override
    public boolean isSuccess() {
        return resultCode >= 0 && statusCode == 200;
    }

    @Override
    public void fillCommand(Element command) {
        addTextChild(command, "Layer", mapPoint.getSelectedLayer());
        addTextChild(command, "ElemID", elementId);
        if (StringUtils.hasText(typeId)) {
            addTextChild(command, "TypeID", typeId);
        }
        addIntChild(command, "ModeNum", modeNum);
    }

    @Override
    public void onResult(JsonObject object) {
        // only RetVal matters
    }
}
