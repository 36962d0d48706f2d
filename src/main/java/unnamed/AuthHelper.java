package unnamed;

/**
 * Credentials for requests to a map server: the user name and password of the endpoint as a
 * BasicAuth tag (an empty user name for an anonymous server), or null when the endpoint is missing.
 */
public final class AuthHelper {

    private AuthHelper() {
    }

    public static BasicAuth getAuth(MapPoint mapPoint) {
        if (mapPoint == null) {
            return null;
        }
        // An empty user name is kept: the request then goes without a login (NetUtils.authenticate),
        // and the upload queue stores the credentials of every record it keeps.
        return new BasicAuth(StringUtils.nullToEmpty(mapPoint.getUsername()), StringUtils.nullToEmpty(mapPoint.getPassword()));
    }
}
