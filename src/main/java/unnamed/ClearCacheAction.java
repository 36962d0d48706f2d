/*
 * A singleton no-argument function whose call empties the CacheManager instance's cache and
 * returns UnitValue.INSTANCE.
 */
package unnamed;

public final class ClearCacheAction extends Lambda implements Function0 {
    public static final ClearCacheAction INSTANCE = new ClearCacheAction();

    public ClearCacheAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        clearCache();
        return UnitValue.INSTANCE;
    }

    public final void clearCache() {
        CacheManager.getInstance().clear();
    }
}
