package unnamed;

public interface HeaderBlockSink {
	/**
	 * Called with one result per location (null where none was found) and the task's flags.
	 */
	void onHeaders(LayerQuery [] results, int flags);
}
