package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * <p>Encapsulates the result of decoding a barcode.</p>
 */
public final class ScanResult {
    public final String text;
    public final byte[] rawBytes;
    public FloatPoint[] resultPoints;
    public final BarcodeFormat format;
    public Map<ResultMetadataType, Object> resultMetadata;
    public final long timestamp;

    /**
     * The timestamp is the current wall-clock time in milliseconds.
     */
    public ScanResult(String text,
                      byte[] rawBytes,
                      FloatPoint[] resultPoints,
                      BarcodeFormat format) {
        this(text, rawBytes, resultPoints, format, System.currentTimeMillis());
    }

    public ScanResult(String text,
                      byte[] rawBytes,
                      FloatPoint[] resultPoints,
                      BarcodeFormat format,
                      long timestamp) {
        this.text = text;
        this.rawBytes = rawBytes;
        this.resultPoints = resultPoints;
        this.format = format;
        // The map stays null until metadata is first added.
        this.resultMetadata = null;
        this.timestamp = timestamp;
    }

    /**
     * @return raw text encoded by the barcode
     */
    public String getText() {
        return text;
    }

    /**
     * @return raw bytes encoded by the barcode, if applicable, otherwise {@code null}
     */
    public byte[] getRawBytes() {
        return rawBytes;
    }


    /**
     * @return points related to the barcode in the image
     */
    public FloatPoint[] getResultPoints() {
        return resultPoints;
    }

    /**
     * @return {@link BarcodeFormat} representing the format of the barcode that was decoded
     */
    public BarcodeFormat getFormat() {
        return format;
    }

    /**
     * @return {@link Map} mapping {@link ResultMetadataType} keys to values. May be
     *   {@code null}.
     */
    public Map<ResultMetadataType,Object> getResultMetadata() {
        return resultMetadata;
    }

    public void putMetadata(ResultMetadataType type, Object value) {
        if (resultMetadata == null) {
            resultMetadata = new EnumMap<ResultMetadataType,Object>(ResultMetadataType.class);
        }
        resultMetadata.put(type, value);
    }

    /**
     * A null argument is ignored. The first non-null map is adopted by reference, not copied, so
     * later putMetadata calls write into the caller's map.
     */
    public void putAllMetadata(Map<ResultMetadataType,Object> metadata) {
        if (metadata != null) {
            if (resultMetadata == null) {
                resultMetadata = metadata;
            } else {
                resultMetadata.putAll(metadata);
            }
        }
    }

    /**
     * With no old points, newPoints is taken as is, even if null or empty. A null or empty
     * addition keeps the old array. Otherwise a new array holds the old points first, then the new
     * ones.
     */
    public void addResultPoints(FloatPoint[] newPoints) {
        FloatPoint[] oldPoints = resultPoints;
        if (oldPoints == null) {
            resultPoints = newPoints;
        } else if (newPoints != null && newPoints.length > 0) {
            FloatPoint[] allPoints = new FloatPoint[oldPoints.length + newPoints.length];
            System.arraycopy(oldPoints, 0, allPoints, 0, oldPoints.length);
            System.arraycopy(newPoints, 0, allPoints, oldPoints.length, newPoints.length);
            resultPoints = allPoints;
        }
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        // Gives the text alone, which may be null.
        return text;
    }

}
