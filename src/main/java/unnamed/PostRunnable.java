/*
 * Holds a fragment, a layer and a response string, so that MapFragment2.callSuperRunSearchTemplate
 * can run later with them wherever a Runnable is accepted.
 */
package unnamed;

public class PostRunnable implements Runnable {
	public final MapFragment2 handler;
	public final ZwsLayer layer;
	public final String response;

	public PostRunnable(final MapFragment2 handler, final ZwsLayer layer, final String response) {
		this.handler = handler;
		this.layer = layer;
		this.response = response;
	}

	@Override
	public void run() {
		MapFragment2.callSuperRunSearchTemplate(this.handler, this.layer, this.response);
	}
}
