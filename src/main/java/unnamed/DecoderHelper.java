/*
 * Reads two digits from one row of bits, starting where the start range ends, checks them against
 * the parity pattern, and wraps them in a Result with their points. decodeRow clears its reused
 * builder, passes it to decodeMiddle to fill, then attaches issue-number metadata from
 * extensionMetadata. The counter array and the builder are instance fields reused by every call,
 * so one instance must not decode two rows at once.
 */
package unnamed;

import com.google.zxing.NotFoundException;

import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes a two-digit EAN-2 extension.
 */
public final class DecoderHelper {
	public final int[] _decodeMiddleCounters = new int[4];
	public final StringBuilder _decodeRowStringBuilder = new StringBuilder();

	/** Gets the issue number metadata if the decoded string has two digits. */
	public static Map<ResultMetadataType, Object> extensionMetadata(final String s) {
		// Any length other than two yields null, so decodeRow attaches no metadata.
		// Integer.valueOf parses "07" as 7.
		if (s.length() != 2)
			return null;
		final Map<ResultMetadataType, Object> meta = new EnumMap<>(ResultMetadataType.class);
		meta.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(s));
		return meta;
	}

	public int decodeMiddle(final BitArray row, final int[] startRange, final StringBuilder result) throws NotFoundException {

		final int[] counters = this._decodeMiddleCounters;

		counters[0] = 0;
		counters[1] = 0;
		counters[2] = 0;
		counters[3] = 0;

		final int end = row.getSize();
		int rowOffset = startRange[1];
		int checkParity = 0;

		// decodeDigit fills counters with one digit's bar widths, and rowOffset advances by their
		// sum. If the row ends early the loop stops, and the length check below rejects the
		// result.
		for (int x = 0; x < 2 && rowOffset < end; x++) {
			final int bestMatch = UPCEANReader.decodeDigit(row, counters, rowOffset, UPCEANReader.L_AND_G_PATTERNS);
			result.append((char) ('0' + bestMatch % 10));
			for (final int counter : counters) {
				rowOffset += counter;
			}
			// decodeDigit returns 10 or more for a G-pattern match. Because 1 << 1 - x shifts by
			// (1 - x), the first digit sets the value-2 bit and the second sets the value-1 bit.
			if (bestMatch >= 10) {
				checkParity |= 1 << 1 - x;
			}
			if (x != 1) {
				// Read off separator if not last
				rowOffset = row.getNextUnset(row.getNextSet(rowOffset));
			}
		}

		if (result.length() != 2) {
			throw NotFoundException.getNotFoundInstance();
		}

		// The number mod 4 must equal the parity bits. For "13", 13 % 4 = 1, so only the second
		// digit may be G-patterned.
		if (Integer.parseInt(result.toString()) % 4 != checkParity) {
			throw NotFoundException.getNotFoundInstance();
		}

		return rowOffset;
	}

	public Result decodeRow(final int rowNumber,
			 final BitArray row,
			 final int[] extensionStartRange) throws NotFoundException {
		final StringBuilder result = this._decodeRowStringBuilder;
		result.setLength(0);
		final int end = this.decodeMiddle(row, extensionStartRange, result);
		final String resultString = result.toString();
		final Map<ResultMetadataType, Object> extensionData = DecoderHelper.extensionMetadata(resultString);

		// The first point is the midpoint of the start range and the second is where decoding
		// stopped, both on rowNumber.
		final ResultPoint[] resultPoints = {
				new ResultPoint((float) (extensionStartRange[0] + extensionStartRange[1]) / 2.0f, (float) rowNumber),
				new ResultPoint((float) end, (float) rowNumber),
		};

		final Result scanResult = new Result(resultString,
				null,
				resultPoints,
				BarcodeFormat.UPC_EAN_EXTENSION);
		if (extensionData != null) {
			scanResult.putAllMetadata(extensionData);
		}
		return scanResult;
	}
}
