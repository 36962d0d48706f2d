/*
 * Decides whether an HTTP response may be cached from its status code and from the Cache-Control
 * no-store directive of both the response and the request.
 */
package unnamed;

public final class CacheabilityPolicy {
    public CacheabilityPolicy() {
    }

    public CacheabilityPolicy(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public final boolean isCacheable(@NotNull HttpResponse response, @NotNull HttpRequest2 request) {
        Intrinsics.checkNotNullParameter(response, "response");
        Intrinsics.checkNotNullParameter(request, "request");
        // Listed codes go straight on to the no-store check. Codes 302 and 307 go on only with an
        // Expires header, a max-age, public or private. Any other code returns false, e.g. 500 or
        // 201.
        switch (response.code()) {
            case 200:
            case 203:
            case 204:
            case 300:
            case 301:
            case 308:
            case 404:
            case 405:
            case 410:
            case 414:
            case 501:
                break;
            case 302:
            case 307:
                // Temporary redirects are cacheable only with explicit freshness information
                if (HttpResponse.header$default(response, "Expires", null, 2, null) == null && response.cacheControl().getMaxAge() == -1 && !response.cacheControl().isPublic() && !response.cacheControl().isPrivate()) {
                    return false;
                }
                break;
            default:
                return false;
        }
        // no-store on either the response or the request forbids caching even for an allowed
        // status code.
        if (!response.cacheControl().getNoStore() && !request.cacheControl().getNoStore()) {
            return true;
        }
        return false;
    }
}
