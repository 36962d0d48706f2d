/*
 * Request that sends the selected layer of mapPoint and a message, and reports the outcome to an
 * optional callback after the base class has handled it.
 */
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
    // The base callback runs first, and a null callback is skipped.
    super.doCallback(success);
    if (callback != null) {
      callback.onResult(success);
    }
  }

  @Override
  public boolean isSuccess() {
    // Needs a non-negative resultCode and exactly HTTP 200; any other 2xx counts as failure.
    return resultCode >= 0 && statusCode == 200;
  }

  @Override
  public void fillCommand(Element messageElement) {
    // Layer and Message are added in this order as text children of the command element.
    addTextChild(messageElement, "Layer", mapPoint.getSelectedLayer());
    addTextChild(messageElement, "Message", message);
  }
}
