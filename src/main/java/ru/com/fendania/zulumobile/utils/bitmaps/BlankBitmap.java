package ru.com.fendania.zulumobile.utils.bitmaps;

/**
 * A transparent placeholder bitmap that stands for "no tile here" (TileLoadingTask hands one on
 * when an offline load finds nothing); composing skips it when it has no pixels.
 */
public class BlankBitmap extends ByteBufferBitmap {

    public BlankBitmap(int width, int height) {
        super(width, height);
    }
}
