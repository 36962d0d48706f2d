/*
 * Decodes an Aztec symbol from a binary image by running the detector with its flag false and,
 * when that attempt yields no result, again with it true; the points of the successful attempt go
 * into the result. Found points are passed one by one to a listener taken from the hints, and byte
 * segments and error correction level are attached as metadata only when present.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.List;
import java.util.Map;

public final class AztecReader implements BarcodeReader2 {
    @Override
    public ScanResult decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public ScanResult decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
        OnResultListener rpCallback;
        NotFoundException error = null;
        FormatException format = null;
        Detector detector = new Detector(image.getBlackMatrix());
        FloatPoint[] points = null;
        DecoderResult decoderResult = null;
        try {
            DetectorResult detectorResult = detector.detect(false);
            points = detectorResult.getPoints();
            decoderResult = new Decoder().decode(detectorResult);
        } catch (NotFoundException e) {
            error = e;
        } catch (FormatException e) {
            format = e;
        }
        // A second attempt runs only when the first threw, and its points and result replace any
        // from the first.
        if (decoderResult == null) {
            try {
                DetectorResult detectorResult2 = detector.detect(true);
                points = detectorResult2.getPoints();
                decoderResult = new Decoder().decode(detectorResult2);
            } catch (NotFoundException | FormatException e) {
                // When both attempts fail, an exception from the first attempt wins, a
                // NotFoundException before a FormatException, so the second error surfaces only
                // when the first produced none.
                if (error != null) {
                    throw error;
                }
                if (format != null) {
                    throw format;
                }
                throw e;
            }
        }
        if (hints != null && (rpCallback = (OnResultListener) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK)) != null) {
            for (FloatPoint point : points) {
                rpCallback.onResult(point);
            }
        }
        ScanResult result = new ScanResult(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.AZTEC);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getEcLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    /**
     * The reader keeps no fields, so there is nothing to clear.
     */
    @Override
    public void reset() {
    }
}
