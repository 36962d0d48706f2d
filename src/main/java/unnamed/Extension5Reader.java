/*
 * Reads the text of an expanded row by asking the base decoder for SUPPLEMENT_LENGTH characters.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

public final class Extension5Reader extends ExpandedDecoderBase {

  public static final int SUPPLEMENT_LENGTH = 5;

  public Extension5Reader(BitArray row) {
    super(row);
  }

  @Override
  public String decodeText() throws NotFoundException, FormatException {
    StringBuilder buffer = new StringBuilder();
    // Each call starts with an empty buffer, so no text carries over from earlier decodes.
    return getDecoder().decodeAll(buffer, SUPPLEMENT_LENGTH);
  }

}
