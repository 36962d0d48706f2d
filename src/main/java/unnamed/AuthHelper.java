package unnamed;

/**
 * Credentials for requests to a map server: the user name and password of the endpoint as a
 * BasicAuth tag, or null when the endpoint is missing or has no user name.
 */
public final class AuthHelper {

    private AuthHelper() {
    }

    public static BasicAuth getAuth(MapPoint mapPoint) {
        if (mapPoint == null) {
            return null;
        }
        String username = mapPoint.getUsername();
        if (StringUtils.isEmpty(username)) {
            return null;
        }
        return new BasicAuth(username, StringUtils.nullToEmpty(mapPoint.getPassword()));
    }
}
