package unnamed;

public final class JsonEscaper {
    public static final String escape(String $this$escape) {
        return escapeString($this$escape);
    }

    /** Wraps the string in double quotes, escaping quotes, backslashes and control characters. */
    public static final String escapeString(String $this$escapeString) {
        StringBuilder builder = new StringBuilder();
        builder.append('"');
        int i = 0;

        // A null input throws on length().
        for (int length = $this$escapeString.length(); i < length; ++i) {
            char c = $this$escapeString.charAt(i);
            // These six characters get short escapes; other control characters get \u escapes
            // and every other character is copied as is. Example: a"b becomes "a\"b" with the outer
            // quotes.
            if (c == 34) {
                builder.append("\\\"");
            } else if (c == 92) {
                builder.append("\\\\");
            } else if (c == 8) {
                builder.append("\\b");
            } else if (c == 10) {
                builder.append("\\n");
            } else if (c == 13) {
                builder.append("\\r");
            } else if (c == 9) {
                builder.append("\\t");
            } else if (c < 0x20) {
                builder.append(String.format("\\u%04x", (int) c));
            } else {
                builder.append(c);
            }
        }

        builder.append('"');
        String result = builder.toString();
        // Result is passed with its description to Intrinsics.o before being returned.
        Intrinsics.o(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }
}
