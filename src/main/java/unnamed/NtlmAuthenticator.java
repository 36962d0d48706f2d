/*
 * OkHttp Authenticator that answers authentication challenges for requests whose tag is a
 * BasicAuth with a non-empty username. A "Basic realm="ZuluServer"" challenge gets Basic
 * credentials once. Otherwise NTLM runs in two rounds: a bare "NTLM" challenge gets the
 * precomputed Type 1 message once, and a following "NTLM <challenge>" gets a Type 3 message. The
 * preemptive and digest flags on the BasicAuth tag record what has been sent, so the same tag must
 * travel with each retried request. Returning null stops OkHttp from retrying.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import ru.com.fendania.zulumobile.utils.net.NtlmEngine;

public class NtlmAuthenticator implements Authenticator {

    public final static Logger2 LOG = LoggerFactory.getInstance().getLogger("CombinedAuthenticator", false);
    public final NtlmEngine ntlmEngine = new NtlmEngine();

    /**
     * Computed once in the constructor and reused for every request; it stays null if creating it
     * failed.
     */
    public final String ntlmMsg1;

    public NtlmAuthenticator() {
        String msg1 = null;
        try {
            msg1 = ntlmEngine.createType1(null, null);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        this.ntlmMsg1 = msg1;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        return buildAuthHeader(response.headers(), response.request());
    }

    public Request buildAuthHeader(Headers headers, Request request) {
        Object authTag = request.tag();

        if (!(authTag instanceof BasicAuth)) return null;

        BasicAuth basicAuth = (BasicAuth) authTag;

        if (StringUtils.isEmpty(basicAuth.username)) {
            return null;
        }

        // A request that already sent Basic credentials is marked so that a repeated Basic
        // challenge does not send them again.
        if (StringUtils.nullToEmpty(request.header("Authorization")).startsWith("Basic ")) {
            basicAuth.preemptive = true;
        }

        List<String> authenticateHeader = headers.values("WWW-Authenticate");
        for (String value: authenticateHeader) {
            if (value.startsWith("Basic realm=\"ZuluServer\"")) {
                if (!basicAuth.preemptive) {
                    if (LOG.isDebugEnabled()) LOG.debug("Set Basic auth header");
                    basicAuth.preemptive = true;
                    return request.newBuilder()
                            .header("Authorization", Credentials.basic(
                                    StringUtils.nullToEmpty(basicAuth.username),
                                    StringUtils.nullToEmpty(basicAuth.password),
                                    StandardCharsets.UTF_8))
                            .build();
                }
            }
        }

        // contains matches only a header value that is exactly "NTLM", the opening challenge, not
        // one that carries a server challenge.
        if (authenticateHeader.contains("NTLM")) {
            if (!basicAuth.digest) {
                if (LOG.isDebugEnabled()) LOG.debug("Set NTLM_Msg1 auth header");
                basicAuth.digest = true;
                return request.newBuilder()
                        .header("Authorization", "NTLM " + ntlmMsg1)
                        .build();
            }
        }

        // Only the first header value is checked; substring(5) drops "NTLM " and leaves the
        // server's challenge.
        if (!authenticateHeader.isEmpty() && authenticateHeader.get(0).startsWith("NTLM ")) {
            // Authenticate Type3
            String type3;
            try {
                String[] words = basicAuth.username.split("\\\\");
                String domain = null;
                String username;
                if (words.length == 1) {
                    String[] words2 = basicAuth.username.split("@");
                    if (words2.length == 1) {
                        username = words2[0];
                    } else {
                        domain = words2[1];
                        username = words2[0];
                    }
                } else {
                    domain = words[0];
                    username = words[1];
                }
                String ntlmWorkstation = AppSettings.getInstance().ntlmWorkstation;
                type3 = ntlmEngine.createType3Message(username, basicAuth.password, domain, ntlmWorkstation, authenticateHeader.get(0).substring(5));
            } catch (Exception exception) {
                exception.printStackTrace();
                // If the Type 3 message cannot be built, the challenge is left unanswered.
                return null;
            }
            if (LOG.isDebugEnabled()) LOG.debug("Set NTLM_Msg3 auth header");
            return request.newBuilder()
                    .header("Authorization", "NTLM " + type3)
                    .build();
        }
        // Reached when no challenge matched or each possible step was already sent, which ends the
        // retries.
        return null;
    }
}
