/*
 * Task that holds an owner and a window range; running it forwards the range to the owner's
 * handler. The name and flag fields are stored but not read here.
 */
package unnamed;

public final class DeferredRequest extends Task {
	public final String name3;
	public final boolean flag;
	public final HostHolder owner;
	public final int windowStart;
	public final int windowEnd;
	
	public DeferredRequest(final String name3, final boolean flag, final String s, final boolean b, final HostHolder owner, final int windowStart, final int windowEnd) {
		super(s, b);
		this.name3 = name3;
		this.flag = flag;
		this.owner = owner;
		this.windowStart = windowStart;
		this.windowEnd = windowEnd;
	}

    /**
     * Sends with true as the first argument and returns -1 to whoever runs the task.
     */
    @Override
    public long run() {
        this.owner.handler.send(true, this.windowStart, this.windowEnd);
        return -1L;
    }
}
