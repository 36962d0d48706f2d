/*
 * Feeds the binarizer alternately with the inverted and the original gray image on successive
 * createReader calls, so consecutive decode attempts see both polarities.
 */
package unnamed;

/**
 * Обёртка над экземпляром {@code Reader}, которая поочерёдно подаёт инвертированное
 * и исходное изображение.
 */
public class AlternatingWrapper extends ResultParser
{
    /**
     * True means the next call inverts, so the first call after construction uses the inverted
     * image.
     */
    public boolean toggle = true;

    public AlternatingWrapper(BarcodeReader2 zxingReader)
    {
        super(zxingReader);
    }

    @Override
    public BinarizedImage createReader(GrayImage2 image)
    {
        if (toggle)
        {
            toggle = false;
            LocalBinarizer luminanceSource = new LocalBinarizer(image.invert());
            return new BinarizedImage(luminanceSource);
        }
        else
        {
            toggle = true;
            LocalBinarizer luminanceSource = new LocalBinarizer(image);
            return new BinarizedImage(luminanceSource);
        }
    }
}
