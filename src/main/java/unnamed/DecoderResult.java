/*
 * Holds what a barcode decode produced: raw bytes, text, byte segments and error correction level
 * fixed at construction, plus correction counts and an extra object that can be set afterwards,
 * and optional structured append data.
 */
package unnamed;

import java.util.List;

public final class DecoderResult {
    public final List<byte[]> byteSegments;
    public final String ecLevel;
    public Integer errorsCorrected;
    public Integer erasures;
    public Object other;
    public final byte[] rawBytes;
    public final String text;
    /**
     * Structured append parity and sequence number are -1 when the symbol carries none.
     */
    public final int structuredAppendParity;
    public final int structuredAppendSequenceNumber;

    public DecoderResult(byte[] rawBytes, String text, List<byte[]> byteSegments, String ecLevel) {
        // Passes -1 for both structured append values, so hasStructuredAppend returns false.
        this(rawBytes, text, byteSegments, ecLevel, -1, -1);
    }

    public List<byte[]> getByteSegments() {
        return this.byteSegments;
    }

    public String getEcLevel() {
        return this.ecLevel;
    }

    public Integer getErasures() {
        return this.erasures;
    }

    public Integer getErrorsCorrected() {
        return this.errorsCorrected;
    }

    public Object getOther() {
        return this.other;
    }

    public byte[] getRawBytes() {
        return this.rawBytes;
    }

    public int getStructuredAppendParity() {
        return this.structuredAppendParity;
    }

    public int getStructuredAppendSequenceNumber() {
        return this.structuredAppendSequenceNumber;
    }

    public String getText() {
        return this.text;
    }

    public boolean hasStructuredAppend() {
        // Both values must be non-negative; a single -1 means no structured append.
        return this.structuredAppendParity >= 0 && this.structuredAppendSequenceNumber >= 0;
    }

    public void setErasures(Integer erasures) {
        this.erasures = erasures;
    }

    public void setErrorsCorrected(Integer errorsCorrected) {
        this.errorsCorrected = errorsCorrected;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    /**
     * The sequence number comes before parity in the arguments, e.g. passing 3 then 7 gives
     * sequence 3 and parity 7.
     */
    public DecoderResult(byte[] rawBytes, String text, List<byte[]> byteSegments, String ecLevel, int saSequence, int saParity) {
        this.rawBytes = rawBytes;
        this.text = text;
        this.byteSegments = byteSegments;
        this.ecLevel = ecLevel;
        this.structuredAppendParity = saParity;
        this.structuredAppendSequenceNumber = saSequence;
    }
}
