/*
 * Static URL helpers: form-encoding strings, resolving a link against a base URL, building an
 * encoded query from name/value parameters, dropping a URL's query and fragment, and checking that
 * a DocumentFile folder is writable. buildQuery encodes through urlEncode.
 */
package unnamed;

import androidx.documentfile.provider.DocumentFile;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class UrlUtils {
    public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String PARAM_SEPARATOR = "&";
    public static final String NAME_VALUE_SEPARATOR = "=";

    public static String urlEncode(String str, String encoding) {
        String encodedStr = null;
        // A null encoding falls back to ISO-8859-1, and an unknown encoding name is rethrown as
        // IllegalArgumentException.
        if (encoding == null) {
            encoding = "ISO-8859-1";
        }

        try {
            encodedStr = URLEncoder.encode(str, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }

        return encodedStr;
    }

    public static String resolveUrl(String toResolve, String baseUrl) {

        String resolved = "";

        if (!StringUtils.hasText(toResolve))
            return resolved;

        if (toResolve.startsWith("content://"))
            return toResolve;

        // Any string starting with http, https included, takes the first branch.
        boolean isWebPage = toResolve.startsWith("http");

        try {
            if (isWebPage) {
                URI uri = new URI(toResolve);
                URI baseUri = new URI(baseUrl);
                resolved = new URI(baseUri.getScheme().toLowerCase(Locale.US),
                                                         baseUri.getAuthority(), uri.getPath(), uri.getQuery(),
                                                         uri.getFragment()).toString();
            } else {
                URI baseUri = new URI(baseUrl);

                resolved = (baseUri.getScheme() + "://" + baseUri.getAuthority() + toResolve);
            }

        } catch (URISyntaxException use) {
            // A malformed link or base gives an empty string instead of an exception.
            resolved = "";
        }

        return resolved;
    }

    public static String buildQuery(final List<? extends QueryParam> parameters, final String encoding) {
        final StringBuilder result = new StringBuilder();
        for (final QueryParam parameter : parameters) {
            final String encodedName = urlEncode(parameter.getName(), encoding);
            final String value = parameter.getValue();
            // A null value encodes as empty, so parameters a=1 and b=null give a=1&b=.
            final String encodedValue = value != null ? urlEncode(value, encoding) : "";
            if (result.length() > 0)
                result.append(PARAM_SEPARATOR);
            result.append(encodedName);
            result.append(NAME_VALUE_SEPARATOR);
            result.append(encodedValue);
        }
        return result.toString();
    }

    /** Whether the chosen export folder is a folder that can be written to. */
    public static boolean prepare(DocumentFile folder) {
        return folder != null && folder.isDirectory() && folder.canWrite();
    }

    public static String stripQuery(String url) {
        try {
            URI uri = new URI(url);
            // Keeps scheme, user info, host, port and path, dropping query and fragment; input
            // that doesn't parse is returned unchanged.
            return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(),
                    uri.getPort(), uri.getPath(), null, null).toString();
        } catch (URISyntaxException e) {
            return url;
        }
    }
}
