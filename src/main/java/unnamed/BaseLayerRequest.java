package unnamed;

public abstract class BaseLayerRequest extends ZuluServerTask {

	/**
	 * command goes to ZuluServerTask unchanged.
	 */
	public BaseLayerRequest(ApiContext context, MapPoint mapPoint, String command) {
		super(context, mapPoint, command);
	}

	@Override
	public final void onResult(JsonObject result) {
		// the JSON result is ignored; subclasses cannot override this
	}

}
