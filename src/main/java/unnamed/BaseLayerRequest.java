package unnamed;

public abstract class BaseLayerRequest extends ZuluServerTask {

	/**
	 * relativeUrl goes to ZuluServerTask unchanged.
	 */
	public BaseLayerRequest(ApiContext context, MapPoint helper, String relativeUrl) {
		super(context, helper, relativeUrl);
	}

	@Override
	public final void onResult(JsonObject gson) {
		// the JSON result is ignored; subclasses cannot override this
	}

}
