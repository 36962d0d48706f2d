/*
 * Copies up to the first 64 bytes into a separate buffer and reads at most 16 of them. It returns
 * false at the first byte that is a control character but not whitespace, or on an EOFException.
 * Otherwise it returns true.
 */
package unnamed;

import java.io.EOFException;

/**
 * Checks if the bytes look like UTF-8 and are mostly human-readable.
 *
 * This method does not mutate this buffer.
 */
public final class Utf8Checker {
    public static final boolean isProbablyUtf8(@NotNull Buffer2 $this$isProbablyUtf8)
    {
        Intrinsics.p($this$isProbablyUtf8, "$this$isProbablyUtf8");

        try
        {
            final Buffer2 prefix = new Buffer2();
            final long offset = 0L;
            final long maxBytes = 64L;
            // With a buffer shorter than 64 bytes, only its actual size is copied.
            final long byteCount = RangeUtils.min($this$isProbablyUtf8.size(), maxBytes);
            $this$isProbablyUtf8.copyTo(prefix, offset, byteCount);
            int i = 0;

            while (true)
            {
                // An empty buffer, or one whose first 16 bytes all pass, returns true.
                if ((i >= 16) || (prefix.exhausted()))
                    return true;

                final int codePoint = prefix.readByte();

                if ((Character.isISOControl(codePoint)) && (!Character.isWhitespace(codePoint)))
                    break;

                ++i;
            }

            return false;
        }
        catch (final EOFException e)
        {
            return false;
        }
    }
}
