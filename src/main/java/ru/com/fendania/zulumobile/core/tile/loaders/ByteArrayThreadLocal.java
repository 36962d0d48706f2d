/*
 * Gives each thread its own reusable 131072-byte (128 KiB) read buffer, created on that thread's
 * first get.
 */
package ru.com.fendania.zulumobile.core.tile.loaders;

public class ByteArrayThreadLocal extends ThreadLocal<byte[]> {
    public final URLTileLoader loader;

    public ByteArrayThreadLocal(URLTileLoader loader) {
        this.loader = loader;
    }

    @Override
    public byte[] initialValue() {
        return new byte[1024 * 128];
    }
}
