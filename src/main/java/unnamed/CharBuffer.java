/*
 * Fixed-capacity char array with a fill count: writes append at index size and never grow the
 * array.
 */
package unnamed;

import androidx.annotation.NonNull;

public class CharBuffer {

    @NonNull
    public final char[] buffer;
    public int size;

    public CharBuffer(int size) {
        this.buffer = new char[size];
        this.size = 0;
    }

    public CharBuffer(@NonNull String text) {
        this.buffer = text.toCharArray();
        this.size = buffer.length;
    }

    public CharBuffer(@NonNull char... buffer) {
        this.buffer = buffer;
        this.size = buffer.length;
    }

    public CharBuffer(@NonNull char[] buffer, int size) {
        this.buffer = buffer;
        this.size = size;
    }

    /**
     * Copies len chars only if all of them fit in the remaining room, and returns the index where
     * they start, or -1 with nothing written; e.g. capacity 10, size 7: len 3 returns 7 and size
     * becomes 10, len 4 returns -1.
     */
    public int writeChars(@NonNull char[] chars, int offset, int len) {
        int res = -1;
        int minLen = buffer.length - size;
        if (len <= minLen) {
            System.arraycopy(chars, offset, buffer, size, len);
            res = size;
            size += len;
        }
        return res;
    }

    /**
     * Returns true when this write filled the buffer or when the buffer was already full and c was
     * dropped, false while room remains.
     */
    public boolean writeChar(char c) {
        boolean res = true;
        if (size < buffer.length) {
            buffer[size] = c;
            size++;
            res = (size == buffer.length);
        }
        return res;
    }
}
