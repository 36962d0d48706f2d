/*
 * Declares readers that find several barcodes in one bitmap, with or without decode hints, and
 * fail with NotFoundException.
 */
package unnamed;

import com.google.zxing.NotFoundException;

import java.util.Map;

public interface BarcodeReader {
    ScanResult[] decodeMultiple(BinaryBitmap image) throws NotFoundException;

    ScanResult[] decodeMultipleWithHints(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException;
}
