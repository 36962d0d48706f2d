/*
 * Wraps a delegate Source and also holds an owner and a second source; close shuts the owner's
 * resource first and then the delegate.
 */
package unnamed;

import java.io.IOException;

public final class OwnedForwardingSink extends DelegatingSource {
	public OwnedForwardingSink(Owner owner, Source source, Source delegate) {
		super(delegate);
		this.owner = owner;
		this.source = source;
	}

	public final Source source;
	public final Owner owner;

	@Override
	public void close() throws IOException {
		this.owner.getResource().close();
		super.close();
	}
}
