/*
 * Decodes every QR-style code found in one image. MultiPatternDetector finds candidate
 * finder-pattern triples, and processFinderPatternInfo from the base class decodes each one. A
 * failure on one candidate does not stop the others.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Декодер нескольких штрих-кодов на одном изображении.
 */
public final class MultiBarcodeDecoder
        extends QrLocator {

    public static final DecodedBarcode[] EMPTY_RESULTS = new DecodedBarcode[0];

    public MultiBarcodeDecoder(BinaryImage image){
        super(image);
    }

    /**
     * Декодирует все найденные штрих-коды.
     *
     * @param hints подсказки для декодирования, может быть {@code null}
     * @return найденные штрих-коды; пустой массив, если ни один не удалось декодировать
     */
    public DecodedBarcode[] decodeMultiple(Map<DecodeHint, ?> hints) throws NotFoundException {
        BinaryImage image = this.getImage();
        // The callback is read from the hints only when hints are present; with null hints the
        // detector gets no callback.
        OnResultListener callback = hints == null ? null : (OnResultListener) hints.get(DecodeHint.NEED_RESULT_POINT_CALLBACK);
        TripleHolder[] patterns = (new MultiPatternDetector(image, callback)).findMulti(hints);
        // Finding no patterns throws NotFoundException. Finding patterns but decoding none instead
        // returns the shared empty array.
        if (patterns.length == 0) {
            throw NotFoundException.getNotFoundInstance();
        } else {
            List results = new ArrayList();
            TripleHolder[] patternArray = patterns;
            int count = patterns.length;

            for (int i = 0; i < count; ++i) {
                TripleHolder pattern = patternArray[i];

                // ReaderException for a single candidate is swallowed, so that candidate is simply
                // left out of the results.
                try {
                    results.add(this.processFinderPatternInfo(pattern));
                } catch (ReaderException ignored) {
                }
            }

            // EMPTY_RESULTS is a shared zero-length instance, which avoids allocating a new array
            // when nothing decoded.
            return results.isEmpty() ? EMPTY_RESULTS : (DecodedBarcode[]) results.toArray(new DecodedBarcode[results.size()]);
        }
    }
}
