/*
 * Callback notified when a LayerSource's item or its ByteBufferBitmap becomes ready.
 */
package unnamed;

import ru.com.fendania.zulumobile.utils.bitmaps.ByteBufferBitmap;

public interface RenderListener {
    void onItemReady(LayerSource layerSource, boolean flag);

    void onBitmapReady(LayerSource layerSource, ByteBufferBitmap byteBufferBitmap, boolean flag);
}
