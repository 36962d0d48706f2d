package unnamed;

/**
 * Posted by ZwsInfoFragment.onRecordUpdate; runs the base record update on the main thread.
 */
public class InfoUpdateTask implements Runnable {
    public final ZwsInfoFragment fragment;
    public final LayerQuery selection;
    public final boolean isNew;

    public InfoUpdateTask(ZwsInfoFragment fragment, LayerQuery selection, boolean isNew) {
        this.fragment = fragment;
        this.selection = selection;
        this.isNew = isNew;
    }

    @Override
    public void run() {
        ZwsInfoFragment.callSuperOnRecordUpdate(fragment, selection, isNew);
    }
}
