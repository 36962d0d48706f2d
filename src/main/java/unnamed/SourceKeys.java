package unnamed;

/**
 * Keys naming the kind of a source.
 */
@PublicApi
public final class SourceKeys {
    /**
     * Source key for a URL source.
     */
    @PublicApi
    public static final String URL_KEY = "url";

    /**
     * Source key for a local source.
     */
    @PublicApi
    public static final String LOCAL_KEY = "local";
}
