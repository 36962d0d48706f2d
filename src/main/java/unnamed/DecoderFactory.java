/*
 * Single-method factory that builds a ResultParser from a map of DecodeHint options.
 */
package unnamed;

import java.util.Map;

public interface DecoderFactory {
    ResultParser createDecoder(Map<DecodeHint, ?> hints);
}
