/*
 * Decodes a symbol from eight measured bar and space widths. decode rounds the widths to 17 whole
 * modules, packs them into a bit pattern and accepts it if BarcodeTables knows its codeword.
 * Otherwise findClosestPattern compares the raw widths against a static table of every
 * SYMBOL_TABLE entry, stored as fractions of 17. Either way the result is a SYMBOL_TABLE-style bit
 * pattern, not a codeword.
 */
package unnamed;

public final class BarcodePatternMatcher {
    public static final float[][] patternTable = new float[BarcodeTables.SYMBOL_TABLE.length][8];

    static {
        // Converts each symbol's bit pattern into eight relative run lengths.
        int i = 0;
        while (true) {
            int[] iArr = BarcodeTables.SYMBOL_TABLE;
            if (i < iArr.length) {
                int pattern = iArr[i];
                // Runs are read from the lowest bit upward, so the last bar or space comes first;
                // writing at 7 - j restores the first-width-first order that packWidths produces.
                int bit = pattern & 1;
                for (int j = 0; j < 8; j++) {
                    float count = 0.0f;
                    while ((pattern & 1) == bit) {
                        count += 1.0f;
                        pattern >>= 1;
                    }
                    int nextBit = pattern & 1;
                    patternTable[i][7 - j] = count / 17.0f;
                    bit = nextBit;
                }
                i++;
            } else {
                break;
            }
        }
    }

    public static int packWidths(int[] widths) {
        long pattern = 0;
        for (int i = 0; i < widths.length; i++) {
            int barWidth = widths[i];
            for (int j = 0; j < barWidth; j++) {
                pattern = pattern << 1;
                // Even indexes are bars and become 1 bits, and odd indexes are spaces and become 0
                // bits, with the first width in the highest bits; widths 1,1,1,1,1,1,1,10 give
                // 1010101 followed by ten 0 bits.
                pattern |= i % 2 == 0 ? 1L : 0L;
            }
        }
        return (int) pattern;
    }

    public static int findClosestPattern(int[] widths) {
        float[] normalized = new float[8];
        int totalWidth = BarcodeTables.sum(widths);
        for (int i = 0; i < 8; i++) {
            normalized[i] = (float) widths[i] / totalWidth;
        }
        float bestMatch = Float.MAX_VALUE;
        int property = -1;
        for (int i = 0; i < patternTable.length; i++) {
            float matchValue = 0;
            for (int j = 0; j < 8; j++) {
                float diff = patternTable[i][j] - normalized[j];
                matchValue += diff * diff;
                // Stops adding squared errors once this entry can no longer win; the strict
                // comparisons keep the earlier entry on ties.
                if (matchValue >= bestMatch) {
                    break;
                }
            }
            if (matchValue < bestMatch) {
                property = BarcodeTables.SYMBOL_TABLE[i];
                bestMatch = matchValue;
            }
        }
        return property;
    }

    public static int decodeExact(int[] widths) {
        int pattern = packWidths(widths);
        if (BarcodeTables.getCodeword(pattern) == -1) {
            return -1;
        }
        return pattern;
    }

    public static int decode(int[] widths) {
        int[] normalizedWidths = normalizeWidths(widths);
        int exactDecodeResult = decodeExact(normalizedWidths);
        if (exactDecodeResult != -1) {
            return exactDecodeResult;
        }
        return findClosestPattern(widths);
    }

    public static int[] normalizeWidths(int[] widths) {
        int normalizedIndex = 0;
        float totalWidth = BarcodeTables.sum(widths);
        int totalAccumulated = 0;
        int[] normalized = new int[8];
        // Each of the 17 modules goes to the current width unless that width ends at or before the
        // module's centre, in which case the index moves on one; widths 2,2,2,2,2,2,2,20 (total
        // 34) give 1,1,1,1,1,1,1,10.
        for (int i = 0; i < 17; i++) {
            int currentWidth = widths[normalizedIndex];
            if (totalAccumulated + currentWidth <= (i * totalWidth / 17) + (totalWidth / 34)) {
                totalAccumulated += currentWidth;
                normalizedIndex++;
            }
            normalized[normalizedIndex]++;
        }
        return normalized;
    }
}
