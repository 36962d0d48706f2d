/*
 * Looks up a Charset by name, null-checking both the argument and the result. Charset.forName
 * throws for an illegal or unsupported name, while "UTF-8" always resolves.
 */
package unnamed;

import java.nio.charset.Charset;

public final class CharsetsKt {
    @MethodMarker2
    public static final Charset charsetForName(String charsetName) {
        Intrinsics.checkNotNullParameter(charsetName, "charsetName");
        Charset charsetForName = Charset.forName(charsetName);
        Intrinsics.checkNotNullExpressionValue(charsetForName, "forName(charsetName)");
        return charsetForName;
    }
}
