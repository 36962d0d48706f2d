/*
 * Result parser whose reader wraps the image's luminance in an ImageBinarizer inside a
 * BinaryBitmap.
 */
package unnamed;

public class PointMapper extends ResultParser {
    public PointMapper(BarcodeReader2 reader) {
        super(reader);
    }

    @Override
    public BinaryBitmap createReader(GrayImage pix) {
        return new BinaryBitmap(new ImageBinarizer(pix.getLuminance()));
    }
}
