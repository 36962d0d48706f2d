/*
 * Runs a barcode reader over a grayscale image that is wrapped in a BinaryBitmap with a
 * GrayBinarizer. Points reported through onResult while decoding are collected, and getListeners
 * returns a copy of them. parseWith clears the points first, uses decodeLazy for composite
 * readers, and always resets the reader.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ResultParser implements OnResultListener {
    public BarcodeReader2 parser;
    /**
     * Filled through onResult while decoding and cleared at the start of each parseWith.
     */
    public List<FloatPoint> listeners = new ArrayList<>();

    public ResultParser(BarcodeReader2 parser) {
        this.parser = parser;
    }

    @Override
    public void onResult(FloatPoint p) {
        listeners.add(p);
    }

    public ScanResult parseWith(BinaryBitmap bmp) {
        listeners.clear();
        // Any exception from decoding is swallowed, so the method returns null when no barcode is
        // found or decoding fails.
        try {
            if (parser instanceof CompositeBarcodeReader)
                return ((CompositeBarcodeReader) parser).decodeLazy(bmp);
            else
                return parser.decode(bmp);
        } catch (Exception ignore) {}
        finally {
            // The reset runs on success and on failure, so the next parse starts with a fresh
            // reader.
            parser.reset();
        }
        return null;
    }

    public ScanResult parse(GrayImage report) {
        return parseWith(createReader(report));
    }

    public List<FloatPoint> getListeners() {
        return new ArrayList<>(listeners);
    }

    public BarcodeReader2 getParser() {
        return parser;
    }

    public BinaryBitmap createReader(GrayImage r) {
        return new BinaryBitmap(new GrayBinarizer(r));
    }
}
