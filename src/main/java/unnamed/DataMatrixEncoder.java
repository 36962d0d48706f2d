/*
 * Encodes a run of message characters as raw bytes with a length prefix, stopping once lookahead
 * picks another mode. Every byte, including the prefix, is then scrambled by a position-based
 * value.
 */
package unnamed;

public final class DataMatrixEncoder implements Encoder {

  @Override
  public int getEncodingMode() {
    return 5;
  }

  @Override
  public void encode(EncoderContext context) {
    StringBuilder buffer = new StringBuilder();
    // placeholder for the length field
    buffer.append('\0');
    while (context.hasMoreCharacters()) {
      char c = context.getCurrentChar();
      buffer.append(c);

      context.pos++;

      int newMode = Lookahead.lookAhead(context.getMessage(), context.pos, getEncodingMode());
      if (newMode != getEncodingMode()) {
        context.signalMode(newMode);
        break;
      }
    }

    int dataCount = buffer.length() - 1;
    // Codewords already written, plus the data, plus one for the length byte.
    int rest = context.getCodewordCount() + dataCount + 1;

    context.updateSymbolInfo(rest);
    boolean hasSpaceLeft = context.getSymbolInfo().getCapacity() - rest > 0;
    if (context.hasMoreCharacters() || hasSpaceLeft) {
      if (dataCount <= 249) {
        buffer.setCharAt(0, (char) dataCount);
      } else if (dataCount <= 1555) {
        // Example: 300 bytes gives 300/250+249 = 250 here and 300%250 = 50 as the second byte.
        buffer.setCharAt(0, (char) ((dataCount / 250) + 249));
        buffer.insert(1, (char) (dataCount % 250));
      } else {
        throw new IllegalStateException("Message length not in valid ranges: " + dataCount);
      }
    }

    for (int i = 0, c = buffer.length(); i < c; i++) {
      context.writeChar(shiftChar(buffer.charAt(i), context.getCodewordCount() + 1));
    }
  }

  public static char shiftChar(char tv, int pos) {
    int v = tv;
    // Example: pos 1 gives 149%255+1 = 150; with v = 120 the sum 270 exceeds 255, so 14 is
    // written.
    int pseudoRandom = pos * 149 % 255 + 1;
    return (char) ((pseudoRandom + v <= 255) ? pseudoRandom + v : pseudoRandom + v - 256);
  }

}
