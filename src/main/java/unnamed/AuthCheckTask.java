package unnamed;

import org.w3c.dom.Element;

/**
 * Asks a server for its layer list to find out whether the address and credentials work. As a
 * probe (see ZuluServerTask.checkAuthorization) it sends the credentials up front, NTLM when
 * negotiate is set and Basic otherwise, and reports nothing to the user; as a login check it goes
 * through the normal authentication and reports to its callback.
 */
public class AuthCheckTask extends ZuluServerTask {
    public final LoginCallback callback;
    /** Whether this is a probe with fixed credentials handling rather than a login check. */
    public final boolean probe;
    public final boolean negotiate;
    /** The credentials the request went with; their flags tell which scheme the server took. */
    public BasicAuth credentials;

    /** A probe: credentials are sent up front, by NTLM when negotiate is set. */
    public AuthCheckTask(ApiContext context, LoginCallback callback, MapPoint mapPoint, boolean negotiate) {
        super(context, mapPoint, "GetLayerList");
        this.callback = callback;
        this.probe = true;
        this.negotiate = negotiate;
    }

    /** A login check of the endpoint with the usual authentication. */
    public AuthCheckTask(ApiContext context, LoginCallback callback, MapPoint mapPoint) {
        super(context, mapPoint, "GetLayerList");
        this.callback = callback;
        this.probe = false;
        this.negotiate = false;
    }

    @Override
    public boolean useCachedAuth(BasicAuth auth) {
        credentials = auth;
        if (probe) {
            if (auth != null) {
                auth.ntlm = true;
                auth.negotiate = negotiate;
            }
            return false;
        }
        return true;
    }

    /**
     * NTLM worked when the NTLM probe succeeded without the server asking for Basic instead
     * (answering a Basic challenge marks the credentials preemptive).
     */
    public boolean isNegotiateSupported() {
        return negotiate && isSuccess() && credentials != null && !credentials.preemptive;
    }

    @Override
    public boolean isSuccess() {
        return statusCode == 200 && resultCode >= 0;
    }

    @Override
    public void doCallback(boolean success) {
        // a probe is silent: its caller reads the outcome
        if (!probe) {
            super.doCallback(success);
        }
        if (callback != null) {
            callback.onResult(success, mapPoint);
        }
    }

    @Override
    public void fillCommand(Element commandElement) {
        // the layer list needs no parameters
    }

    @Override
    public void onResult(JsonObject object) {
        // only the status and RetVal matter
    }
}
