/*
 * A capabilities request named "GetLayerList" that adds no fields of its own to the command
 * element.
 */
package unnamed;

import org.w3c.dom.Element;

public class LayerListRequest extends CapabilitiesRequest {
	public LayerListRequest(ApiContext apiContext, BatchResultCallback batchCallback, MapPoint p)
	{
		super(apiContext, batchCallback, p, "GetLayerList");
	}

	@Override
	public void fillCommand(Element root) {
		// No special fields required.
	}
}
