/*
 * Queries a remote address-suggestion HTTP service. It posts a JSON body holding the query text
 * and a result count, and turns each object in the response's "suggestions" array into an
 * AddressSuggestion. suggest uses the default count of five and findSingle asks for one match;
 * both go through fetch, which signs each request with the hex string built by apiToken. Failures
 * are logged rather than thrown, so callers get an empty or partial list instead of an exception.
 */
package unnamed;

import android.os.SystemClock;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import ru.com.fendania.zulumobile.utils.json.JSONException;

public class AddressSuggester {

    public static final Logger2 logger = LoggerFactory.getInstance().getLogger("FIASService", true);

    public static final int defaultCount = 5;

    public static List<AddressSuggestion> suggest(String pattern) {
        return fetch(pattern, defaultCount);
    }

    public static List<AddressSuggestion> fetch(String pattern, int count) {
        logger.info("Suggestion request: '" + pattern + "'");

        List<AddressSuggestion> result = new ArrayList<>();
        HttpURLConnection con = null;
        InputStream in = null;
        try {
            long startTime = SystemClock.uptimeMillis();

            // The endpoint is looked up by key, and the built-in URL is used when no override is
            // configured.
            URL url = new URL(ServiceEndpoints.get(ServiceEndpoints.KEY_SUGGEST_URL, "https://suggestions.dadata.ru/suggestions/api/4_1/rs/suggest/address"));
            JsonObject request = new JsonObject();
            request.putString("query", pattern);
            request.putInt("count", count);
            String rawRequest = request.toString();

            if (logger.isDebugEnabled()) logger.debug("Request: " + rawRequest);

            con = (HttpURLConnection) url.openConnection();
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Accept", "application/json");
            // The Authorization header is rebuilt from apiToken on every request.
            con.setRequestProperty("Authorization", "Token " + apiToken());
            con.setDoOutput(true);

            OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream());
            writer.write(rawRequest);
            writer.flush();
            writer.close();

            int status = con.getResponseCode();

            if (logger.isDebugEnabled() || ZuluServerTask.verboseLogging) logger.debug("Status: " + status);

            // For status 400 and above, the error body is read only when debug or verbose logging
            // is on. Otherwise in stays null, response stays empty, and the parse below runs on an
            // empty string.
            if (status >= 400) {
                if (logger.isDebugEnabled() || ZuluServerTask.verboseLogging) in = con.getErrorStream();
            } else {
                in = con.getInputStream();
            }

            String response = "";

            if (in != null) {
                Reader responseReader = new InputStreamReader(in);
                response = NumberParser.readAll(responseReader);

                if (logger.isDebugEnabled() || ZuluServerTask.verboseLogging) {
                    logger.debug("Request time: " + (SystemClock.uptimeMillis() - startTime) + " ms");
                    logger.debug("Received result:\n" + response);
                }

                in.close();
            }

            // Any exception from parsing or from building suggestions is caught below, so entries
            // added before the failure stay in the returned list.
            JsonObject json = new JsonObject(response);
            JsonArray suggestions = json.getArray("suggestions");
            for (int i = 0; i < suggestions.length(); i++) {
                AddressSuggestion suggestion = new AddressSuggestion(suggestions.getObject(i));
                result.add(suggestion);
            }
        } catch (Exception e) {
            logger.error("Failed parse result", e);
        } finally {
            try {
                // in may already have been closed above, so an error from a second close is
                // ignored.
                if (in != null) in.close();
            } catch (Exception ignored) {
            }
            if (con != null) con.disconnect();
        }

        return result;
    }

    /**
     * Re-queries with the row's value and a count of 1, and returns the hit only when exactly one
     * comes back; otherwise it returns null.
     */
    public static AddressSuggestion findSingle(AddressSuggestion row) {
        try {
            List<AddressSuggestion> result = fetch(row.getValue(), 1);
            if (StringUtils.sizeOf(result) == 1) {
                return result.get(0);
            }
        }catch (JSONException e) {}

        return null;
    }

    /**
     * Renders the 20 token bytes as 40 lowercase hex digits, high nibble first. Masking with 0x0F
     * keeps negative bytes in range, so byte -1 (0xFF) gives 4-bit values 15 and 15, which become
     * "ff".
     */
    public static String apiToken() {
        // API token bytes (placeholder), rendered as lowercase hex
        byte[] tokenBytes = new byte[20];
        String hex = "";
        for (int i = 0; i < tokenBytes.length; i++) {
            hex += "0123456789abcdef".substring((tokenBytes[i] >> 4) & 0x0F, ((tokenBytes[i] >> 4) & 0x0F) + 1);
            hex += "0123456789abcdef".substring((tokenBytes[i]) & 0x0F, ((tokenBytes[i]) & 0x0F) + 1);
        }
        return hex;
    }

}
