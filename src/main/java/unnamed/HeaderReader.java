/*
 * Reads an HTTP-style header block line by line until the first empty line and builds a
 * HeaderList. All lines read through one reader draw on a single budget that starts at 262144
 * characters.
 */
package unnamed;

import java.io.IOException;

public final class HeaderReader {
    public static final CompanionObject Companion = new CompanionObject((DefaultConstructorMarker)null);
    public static final int HEADER_LIMIT = 262144;
    @NotNull
    public final TextSource source;
    public long remaining;

    public HeaderReader(@NotNull TextSource source) {
        NullChecks.checkParameter(source, "source");
        this.source = source;
        this.remaining = 262144L;
    }

    @NotNull
    public final TextSource getSource() {
        return this.source;
    }

    @NotNull
    public final HeaderList readHeaders() throws IOException {
        HeaderBuilder builder = new HeaderBuilder();

        while(true) {
            String line = this.readLine();
            // The empty line ends the block and is not added to the builder.
            if (line.length() == 0) {
                return builder.build();
            }

            builder.addLine(line);
        }
    }

    @NotNull
    public final String readLine() throws IOException {
        // The current remaining budget is passed as the limit for this line.
        String line = this.source.readLineStrict(this.remaining);
        // Each line's length is deducted, so after a 100-character line the next limit is 262044.
        this.remaining -= (long)line.length();
        return line;
    }
}
