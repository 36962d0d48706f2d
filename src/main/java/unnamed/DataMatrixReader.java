/*
 * Decodes a Data Matrix barcode from an image source into a ScanResult with text, raw bytes,
 * corner points and optional metadata. decode either runs a Detector on the black matrix to locate
 * and sample the symbol, or, when the PURE_BARCODE hint is present, samples the grid straight from
 * the image with extractPureBits. In both cases the shared DataBlockDecoder turns the sampled bits
 * into text. findModuleSize supplies the module width that extractPureBits steps by. No state is
 * kept between calls, which is why reset is empty.
 */
package unnamed;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.List;
import java.util.Map;

public final class DataMatrixReader implements Decoder {
    public static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];
    public final DataBlockDecoder decoder = new DataBlockDecoder();

    @Override // unnamed.Decoder
    public ScanResult decode(ImageSource image) throws NotFoundException, ChecksumException, FormatException {
        return decode(image, null);
    }

    @Override // unnamed.Decoder
    public ScanResult decode(ImageSource image, Map<DecodeHint, ?> hints) throws NotFoundException, ChecksumException, FormatException {
        DecodedBarcode detectorResult;
        DecodedBlock decoderResult;
        // Only the presence of the PURE_BARCODE key matters, not its value, and a null map means
        // the detector path is used.
        if (hints == null || !hints.containsKey(DecodeHint.PURE_BARCODE)) {
            DecodedBarcode detectorResult2 = new Detector(image.getBlackMatrix()).detect();
            detectorResult = detectorResult2;
            decoderResult = this.decoder.decodeBitMatrix(detectorResult2.getImage());
        } else {
            DecodedBlock decoderResult2 = this.decoder.decodeBitMatrix(extractPureBits(image.getBlackMatrix()));
            decoderResult = decoderResult2;
            detectorResult = null;
        }
        // The pure path has no detector corner points, so the result gets the shared empty array
        // instead.
        ResultPoint[] points = detectorResult != null ? detectorResult.getPoints() : EMPTY_POINTS;
        ScanResult result = new ScanResult(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.DATA_MATRIX);
        List<byte[]> byteSegments = decoderResult.getByteSegments();
        // Byte segments and the error correction level are attached only when the decoder produced
        // them.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getEcLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override // unnamed.Decoder
    public void reset() {
    }

    /**
     * Assumes the image holds nothing but an upright symbol. It divides the box between the
     * top-left and bottom-right black pixels into modules and samples each module at its centre.
     * Example: a box 100 pixels wide with 5-pixel modules gives 20 columns, sampled at left+2,
     * left+7, and so on.
     */
    public static BinaryImage extractPureBits(BinaryImage image) throws NotFoundException {
        int[] leftTopBlack = image.getTopLeft();
        int[] rightBottomBlack = image.getBottomRight();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = findModuleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        int matrixWidth = (right - left) + 1;
        int matrixHeight = (bottom - top) + 1;
        // Integer division drops a partial trailing module, and a box narrower than one module
        // gives zero and is rejected below.
        int matrixWidth2 = matrixWidth / moduleSize;
        int matrixHeight2 = matrixHeight / moduleSize;
        if (matrixWidth2 <= 0 || matrixHeight2 <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Shifting by half a module moves each sample point from the module's corner to its
        // centre.
        int nudge = moduleSize / 2;
        int top2 = top + nudge;
        int left2 = left + nudge;
        BinaryImage bits = new BinaryImage(matrixWidth2, matrixHeight2);
        for (int y = 0; y < matrixHeight2; y++) {
            int iOffset = top2 + (y * moduleSize);
            for (int x = 0; x < matrixWidth2; x++) {
                if (image.get(left2 + (x * moduleSize), iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * Takes the module width as the run of black pixels going right from the top-left black pixel
     * along its row. For example, black at x 10 to 14 and white at 15 gives 5.
     */
    public static int findModuleSize(int[] leftTopBlack, BinaryImage image) throws NotFoundException {
        int width = image.getWidth();
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        while (x < width && image.get(x, y)) {
            x++;
        }
        // A run that reaches the image edge was never ended by a white pixel, so no module width
        // can be measured.
        if (x == width) {
            throw NotFoundException.getNotFoundInstance();
        }
        int moduleSize = x - leftTopBlack[0];
        // Zero happens when the starting pixel itself is white.
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        return moduleSize;
    }
}
