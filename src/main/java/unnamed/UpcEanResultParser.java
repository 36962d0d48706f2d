/*
 * Turns UPC-A, UPC-E, EAN-8 and EAN-13 scans into a ProductResult holding the raw digits and a
 * normalized ID. Other formats, or text that fails isValidDigits, yield null.
 */
package unnamed;

public final class UpcEanResultParser extends BarcodeResultParser {

  @Override
  public ProductResult parse(ScanResult result) {

    BarcodeFormat format = result.getFormat();
    if (!(format == BarcodeFormat.UPC_A || format == BarcodeFormat.UPC_E ||
        format == BarcodeFormat.EAN_8 || format == BarcodeFormat.EAN_13)) {
      return null;
    }
    String rawText = BarcodeResultParser.extractText(result);
    int length = rawText.length();
    if (!isValidDigits(rawText, length)) {
      return null;
    }
    // Only eight-character UPC-E text is expanded; any other text becomes the normalized ID
    // unchanged.
    String normalizedProductID;
    // Expand UPC-E to UPC-A
    if (format == BarcodeFormat.UPC_E && length == 8) {
      normalizedProductID = UPCEReader.convertUPCEtoUPCA(rawText);
    } else {
      normalizedProductID = rawText;
    }
    return new ProductResult(rawText, normalizedProductID);
  }

}
