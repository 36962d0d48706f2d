package unnamed;

import org.w3c.dom.Element;

public class LayerOfflineAction extends BaseLayerRequest {
  public final OfflineCallback callback;
  public final String message;

  public LayerOfflineAction(ApiContext apiContext, OfflineCallback callback, MapPoint mapLayer,
      String message) {
    super(apiContext, mapLayer, "LayerOfflineAction");
    this.callback = callback;
    this.message = message;
  }

  @Override
  public void doCallback(boolean success) {
    // The base callback runs first, then the optional callback. A null callback is allowed.
    super.doCallback(success);
    if (callback != null) {
      callback.onResult(success);
    }
  }

  @Override
  public boolean isSuccess() {
    // Needs a non-negative errorCode and exactly HTTP 200; any other 2xx counts as failure.
    return errorCode >= 0 && httpCode == 200;
  }

  @Override
  public void appendChildren(Element messageElement) {
    addTextChild(messageElement, "Layer", mapLayer.getName());
    addTextChild(messageElement, "Message", message);
  }
}
