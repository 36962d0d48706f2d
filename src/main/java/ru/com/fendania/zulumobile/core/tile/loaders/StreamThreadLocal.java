/*
 * Gives each thread its own ByteArrayOutputStream with an initial capacity of 524288 bytes (512
 * KiB), which downloadTile resets and reuses for every tile.
 */
package ru.com.fendania.zulumobile.core.tile.loaders;

import java.io.ByteArrayOutputStream;

public class StreamThreadLocal extends ThreadLocal<ByteArrayOutputStream> {
    public final URLTileLoader loader;

    public StreamThreadLocal(URLTileLoader loader) {
        this.loader = loader;
    }

    @Override
    public ByteArrayOutputStream initialValue() {
        return new ByteArrayOutputStream(524288);
    }
}
