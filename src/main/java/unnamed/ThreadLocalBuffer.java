package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * {@link ThreadLocal} объект, хранящий вспомогательный буфер для каждого потока.
 */
public class ThreadLocalBuffer extends ThreadLocal<ByteArrayOutputStream> {
    public final CachingTileRenderer owner;

    /**
     * @param owner владелец
     */
    public ThreadLocalBuffer(CachingTileRenderer owner) {
        this.owner = owner;
    }

    @Override
    public ByteArrayOutputStream initialValue() {
        // Each thread gets its own buffer, starting at 512 KiB (524288 = 512 × 1024) and growing
        // as needed.
        return new ByteArrayOutputStream(524288);
    }
}
