package unnamed;

import java.util.List;

/**
 * Holds the arguments so that MapFragment2.callSuperShowSearchDialog can run later, on whichever thread runs
 * this Runnable.
 */
public class DeferredInvoker implements Runnable{
    public final MapFragment2 host;
    public final ZwsLayer layer;
    public final List items;
    public final boolean enabled;
    public final String tag;

    public DeferredInvoker(MapFragment2 host, ZwsLayer layer,
                           List items, boolean enabled, String tag) {
        this.host = host;
        this.layer = layer;
        this.items = items;
        this.enabled = enabled;
        this.tag = tag;
    }


    @Override
    public void run() {
        MapFragment2.callSuperShowSearchDialog(host, layer, items, enabled, tag);
    }
}
