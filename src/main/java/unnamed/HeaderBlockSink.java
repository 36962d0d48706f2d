package unnamed;

public interface HeaderBlockSink {
	/**
	 * Called with a header block and the id of its stream.
	 */
	void onHeaders(LayerQuery [] headers, int streamId);
}
