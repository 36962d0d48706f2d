package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Decodes a barcode by trying, in turn, the format-specific readers chosen from the hints.
 */
public final class CompositeBarcodeReader implements Decoder {

	public Map<DecodeHint,?> hints;
	public Decoder[] readers;

	/**
	 * Locates and decodes a barcode in some format within an image.
	 *
	 * @param image image of barcode to decode
	 * @return the decoded result
	 * @throws NotFoundException if no potential barcode is found
	 */
	@Override
	public ScanResult decode(ImageSource image) throws NotFoundException {
		// Clearing the hints rebuilds the default reader list on every call, so hints set earlier
		// through setHints or decode(image, hints) are dropped.
		setHints(null);
		return decodeWithReaders(image);
	}

	/**
	 * Locates and decodes a barcode in some format within an image. This method also accepts
	 * hints, each possibly associated to some data, which may help the implementation decode.
	 *
	 * @param image image of barcode to decode
	 * @param hints decode hints mapped to arbitrary data. The
	 * meaning of the data depends upon the hint type.
	 * @return the decoded result
	 * @throws NotFoundException if no potential barcode is found
	 */
	@Override
	public ScanResult decode(ImageSource image, Map<DecodeHint,?> hints) throws NotFoundException {
		setHints(hints);
		return decodeWithReaders(image);
	}

	/**
	 * Decodes with the readers already set up, setting up the default ones on first use.
	 *
	 * @param image image of barcode to decode
	 * @return the decoded result
	 * @throws NotFoundException if no potential barcode is found
	 */
	public ScanResult decodeLazy(ImageSource image) throws NotFoundException {
		// Builds the defaults only when no readers exist yet, so readers and hints from an earlier
		// setHints call stay in effect.
		if (readers == null) {
			setHints(null);
		}
		return decodeWithReaders(image);
	}

	public final ScanResult decodeWithReaders(ImageSource image) throws NotFoundException {
		// Reads the field once so the loop sees a single array even if setHints replaces it
		// meanwhile.
		Decoder[] readers = this.readers;
		if (readers != null) {
			// Readers are tried in array order and the first success wins; a ReaderException from
			// one reader just moves on to the next.
			for (Decoder reader : readers) {
				try {
					return reader.decode(image, hints);
				} catch (ReaderException re) {
					// continue
				}
			}
		}
		// Reached when readers is null, empty, or every reader failed.
		throw NotFoundException.getNotFoundInstance();
	}

	public void setHints(Map<DecodeHint,?> hints) {
		this.hints = hints;
		// Only the presence of TRY_HARDER matters; its value is ignored.
		boolean tryHarder = hints != null && hints.containsKey(DecodeHint.TRY_HARDER);
		@SuppressWarnings("unchecked")
		Collection<BarcodeFormat> formats =
				hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHint.POSSIBLE_FORMATS);
		Collection<Decoder> readers = new ArrayList<Decoder>();
		if (formats != null) {
			boolean addOneDReader =
					formats.contains(BarcodeFormat.UPC_A) ||
							formats.contains(BarcodeFormat.UPC_E) ||
							formats.contains(BarcodeFormat.EAN_13) ||
							formats.contains(BarcodeFormat.EAN_8) ||
							formats.contains(BarcodeFormat.CODABAR) ||
							formats.contains(BarcodeFormat.CODE_39) ||
							formats.contains(BarcodeFormat.CODE_93) ||
							formats.contains(BarcodeFormat.CODE_128) ||
							formats.contains(BarcodeFormat.ITF) ||
							formats.contains(BarcodeFormat.RSS_14) ||
							formats.contains(BarcodeFormat.RSS_EXPANDED);
			// Put 1D readers upfront in "normal" mode
			if (addOneDReader && !tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}
			if (formats.contains(BarcodeFormat.QR_CODE)) {
				readers.add(new QRCodeReader());
			}
			if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
				readers.add(new DataMatrixReader());
			}
			if (formats.contains(BarcodeFormat.AZTEC)) {
				readers.add(new AztecReader());
			}
			if (formats.contains(BarcodeFormat.PDF_417)) {
				readers.add(new Pdf417Reader());
			}
			if (formats.contains(BarcodeFormat.MAXICODE)) {
				readers.add(new MaxiCodePureBarcodeReader());
			}
			// At end in "try harder" mode
			if (addOneDReader && tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}
		}
		// A null format list, or one naming no format handled here, falls back to the full default
		// set.
		if (readers.isEmpty()) {
			if (!tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}

			readers.add(new QRCodeReader());
			readers.add(new DataMatrixReader());
			readers.add(new AztecReader());
			readers.add(new Pdf417Reader());
			readers.add(new MaxiCodePureBarcodeReader());

			if (tryHarder) {
				readers.add(new MultiFormatOneDReader(hints));
			}
		}
		// Replaces the array as a whole rather than changing it in place.
		this.readers = readers.toArray(new Decoder[readers.size()]);
	}

	@Override
	public void reset() {
		Decoder[] readers = this.readers;
		if (readers != null) {
			for (Decoder reader : readers) {
				reader.reset();
			}
		}
	}

}
