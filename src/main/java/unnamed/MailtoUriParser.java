/*
 * Turns a scan result's raw text into a MailtoUri. It accepts either a bare email address or a
 * mailto URI, taking recipients from the address part and cc, bcc, subject and body from the query
 * parameters.
 */
package unnamed;

import java.util.Map;
import java.util.regex.Pattern;

public final class MailtoUriParser extends UriParser {
    public static final Pattern COMMA_PATTERN = Pattern.compile(",");

    @Override
    public MailtoUri parse(ScanResult result) {
        String rawText = UriParser.getRawText(result);
        // Text without the scheme, in either all-lowercase or all-uppercase form, is accepted only
        // if it is a valid bare address; anything else yields null.
        if (!rawText.startsWith("mailto:") && !rawText.startsWith("MAILTO:")) {
            if (EmailValidator.isValid(rawText)) {
                return new MailtoUri(rawText);
            }
            return null;
        }
        // 63 is '?', which starts the query part after the addresses
        int indexOf = rawText.indexOf(63, 7);
        String decodeText = UriParser.decodeText(indexOf >= 0 ? rawText.substring(7, indexOf) : rawText.substring(7));
        // An empty address part leaves `split` null, which lets a "to" parameter supply the
        // recipients.
        String[] split = !decodeText.isEmpty() ? COMMA_PATTERN.split(decodeText) : null;
        Map<String, String> parseParams = UriParser.parseParams(rawText);
        String str = null;
        String str2 = null;
        String[] strArr = null;
        String[] split2 = null;
        String[] strArr2 = split;
        if (parseParams != null) {
            // Addresses before the '?' take precedence; "to" is read only when none were given
            // there.
            if (split == null) {
                String str3 = parseParams.get("to");
                if (str3 != null) {
                    strArr2 = COMMA_PATTERN.split(str3);
                }
            }
            String str4 = parseParams.get("cc");
            split2 = str4 != null ? COMMA_PATTERN.split(str4) : null;
            String str5 = parseParams.get("bcc");
            strArr = str5 != null ? COMMA_PATTERN.split(str5) : null;
            str2 = parseParams.get("subject");
            str = parseParams.get("body");
        }
        return new MailtoUri(strArr2, split2, strArr, str2, str);
    }
}
