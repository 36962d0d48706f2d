/*
 * Function object that prepends a fixed prefix to a non-null line; for example, prefix "> " and
 * line "a" give "> a".
 */
package unnamed;

public final class PrefixAppender extends Lambda<String> implements Transformer2<String, String> {
    public final String prefix;

    public PrefixAppender(String part) {
        // 1 is the function's arity.
        super(1);
        this.prefix = part;
    }

    @Override
    @NotNull
    public final String invoke(@NotNull String line) {
        Intrinsics.checkNotNullParameter(line, "line");
        return this.prefix + line;
    }
}
