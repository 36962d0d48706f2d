/*
 * Whenever accept runs, it calls onResume on the host's presenter and ignores the delegate
 * argument; getSize always returns 5.
 */
package unnamed;

public final class ResumeDispatcher implements BufferConsumer {

    public final LifecycleHost fragment;

    @Override
    public final void accept(CreatedDelegate delegate) {
        LifecycleHost.getPresenter(this.fragment).onResume();
    }

    @Override
    public final int getSize() {
        return 5;
    }

    public ResumeDispatcher(LifecycleHost host) {
        this.fragment = host;
    }
}
