/*
 * Decodes RSS-14 symbols row by row. decodeRow runs processFinderPattern twice, with row.C() after
 * each pass: findGuardPattern locates a guard, parseFoundFinderPattern identifies the finder, and
 * decodePair reads the character on each side by writing module counts into leftWidths() and
 * rightWidths(), which adjustOddEvenCounts then reads and repairs. Each half becomes an RssPair
 * kept in leftPairs or rightPairs across calls until reset(); a recurring left and right pair that
 * passes checkChecksumPair is turned by buildResult into a 14-digit text ending in a check digit.
 */
package unnamed;

import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class Rss14Reader extends AbstractRssReader {

  /**
   * Lookup tables indexed by a character's group, the A set for outside characters and the B set
   * for inside ones; decodePair traces one lookup of each.
   */
  public static final int[] LIST_WIDTHS_A = { 1, 10, 34, 70, 126 };
  public static final int[] LIST_WIDTHS_B = { 4, 20, 48, 81 };
  
  public static final int[] LIST_OFFSETS_A = { 0, 161, 961, 2015, 2715 };
  public static final int[] LIST_OFFSETS_B = { 0, 336, 1036, 1516 };
  
  public static final int[] WEIGHTS_A = { 8, 6, 4, 3, 1 };
  public static final int[] WEIGHTS_B = { 2, 4, 6, 8 };
  
  public static final int[][] FINDER_PATTERNS = {
      {3, 8, 2, 1},
      {3, 5, 5, 1},
      {3, 3, 7, 1},
      {3, 1, 9, 1},
      {2, 7, 4, 1},
      {2, 5, 6, 1},
      {2, 3, 8, 1},
      {1, 5, 7, 1},
      {1, 3, 9, 1},
  };

  public final List<RssPair> leftPairs;
  public final List<RssPair> rightPairs;
  
  public Rss14Reader() {
    leftPairs = new ArrayList<>();
    rightPairs = new ArrayList<>();
  }

  /**
   * Serves both lists despite its name: a pair whose value is already listed only raises that
   * entry's count, even if its checksum or finder differ; null is ignored.
   */
  public static void addPossibleLeft(Collection<RssPair> pairs, RssPair pair) {
    if (pair == null) {
    return;
  }
    for (RssPair other : pairs) {
    if (other.getValue() == pair.getValue()) {
        other.incrementCount();
    return;
  }
    }
    pairs.add(pair);
  }
  
  @Override
  public ScanResult decodeRow(int rowNumber, th row, Map<dc0,?> hints) throws NotFoundException {
    
    RssPair pair = processFinderPattern(row, false, rowNumber, hints);
    addPossibleLeft(leftPairs, pair);
    row.C();
    pair = processFinderPattern(row, true, rowNumber, hints);
    addPossibleLeft(rightPairs, pair);
    row.C();

    // Only pairs seen more than once are combined into a result
    for (RssPair left : leftPairs) {
    // The first passing combination in list order wins; if none passes, the row throws but its
    // pairs stay for later rows.
    if (left.getCount() > 1) {
        for (RssPair right : rightPairs) {
    if (right.getCount() > 1 && checkChecksumPair(left, right)) {      
        return buildResult(left, right);
  }
      }
    }
    }
    
    throw NotFoundException.a();
  }

  /**
   * Compares the combined checksum portions modulo 79 with a target from both finder values,
   * lowered once above 72 and again above 8: finders 1 and 0 give 9, then 8; finders 8 and 1 give
   * 73, then 71.
   */
  public static boolean checkChecksumPair(RssPair left, RssPair right) {
    int checksum = (left.getChecksumPortion() + 16 * right.getChecksumPortion()) % 79;    
    int targetCheckSum = 9 * left.getFinderPattern().getValue() + right.getFinderPattern().getValue();
    if (targetCheckSum > 72) {
      targetCheckSum--;
    }
    if (targetCheckSum > 8) {
      targetCheckSum--;
    }
    return checksum == targetCheckSum;
  }

  public static ScanResult buildResult(RssPair left, RssPair right) {    
    long symbolValue = 4537077L * left.getValue() + right.getValue();
    String text = String.valueOf(symbolValue);    
    StringBuilder buffer = new StringBuilder(14);
    // Zero-padded to 13 digits: left 0 and right 1 give "0000000000001".
    for (int i = 13 - text.length(); i > 0; i--) {
      buffer.append('0');
    }
    buffer.append(text);
    
    int checkDigit = 0;
    // Even positions weigh 3 and odd ones 1: for "0000000000001" the sum is 3, so the check digit
    // is 7; a sum ending in 0 gives 10, stored as 0.
    for (int i = 0; i < 13; i++) {
      int digit = buffer.charAt(i) - '0';
      checkDigit += (i & 0x01) == 0 ? 3 * digit : digit;
    }
    
    checkDigit = 10 - (checkDigit % 10);
    if (checkDigit == 10) {
      checkDigit = 0;
    }
    buffer.append(checkDigit);
    
    FloatPoint[] leftPoints = left.getFinderPattern().getResultPoints();
    FloatPoint[] rightPoints = right.getFinderPattern().getResultPoints();
    return new ScanResult(
        String.valueOf(buffer.toString()),
        null,
        new FloatPoint[]{ leftPoints[0], leftPoints[1], rightPoints[0], rightPoints[1], },
        nf.RSS_14);
  }
  
  @Override
  public void reset() {
    leftPairs.clear();
    rightPairs.clear();
  }
  
  /**
   * Repairs the module counts so they total numModules with legal sums. An odd oddSum is bad for
   * outside characters and an even one for inside ones; an odd evenSum is always bad. A mismatch
   * of ±1 must fall on exactly one bad side, which shrinks or grows; a mismatch of 0 with both bad
   * moves a module toward the smaller sum; anything else, or one side flagged both ways, throws
   * NotFoundException.
   */
  public final void adjustOddEvenCounts(boolean outsideChar, int numModules) throws NotFoundException {
    
    int oddSum = AbstractRssReader.sum(leftWidths());
    int evenSum = AbstractRssReader.sum(rightWidths());    
    int mismatch = oddSum + evenSum - numModules;        
    boolean oddParityBad = (oddSum & 0x01) == (outsideChar ? 1 : 0);
    boolean evenParityBad = (evenSum & 0x01) == 1;
    boolean incrementOdd = false;
    boolean decrementOdd = false;
    boolean incrementEven = false;
    boolean decrementEven = false;
    
    if (outsideChar) {
      if (oddSum > 12) {
        decrementOdd = true;
      } else if (oddSum < 4) {
        incrementOdd = true;
      }
      if (evenSum > 12) {
        decrementEven = true;
      } else if (evenSum < 4) {
        incrementEven = true;
      }
    } else {
      if (oddSum > 11) {
        decrementOdd = true;
      } else if (oddSum < 5) {
        incrementOdd = true;
      }
      if (evenSum > 10) {
        decrementEven = true;
      } else if (evenSum < 4) {
        incrementEven = true;
      }
    }
    
    // E.g. inside, oddSum 6 and evenSum 8 total 14 against 15: mismatch -1, odd parity bad, even
    // fine, so incrementOdd is set.
    if (mismatch == 1) {
      if (oddParityBad) {
        if (evenParityBad) {
          throw NotFoundException.a();
        }
        decrementOdd = true;
      } else {
        if (!evenParityBad) {
          throw NotFoundException.a();
        }
        decrementEven = true;
      }
    } else if (mismatch == -1) {
      if (oddParityBad) {
        if (evenParityBad) {
          throw NotFoundException.a();
        }
        incrementOdd = true;
      } else {
        if (!evenParityBad) {
          throw NotFoundException.a();
        }
        incrementEven = true;
      }
    } else if (mismatch == 0) {
      if (oddParityBad) {
        if (!evenParityBad) {
          throw NotFoundException.a();
        }
        // Both bad
        if (oddSum < evenSum) {
          incrementOdd = true;
          decrementEven = true; 
        } else {
          decrementOdd = true;
          incrementEven = true;
        }
      } else {
        if (evenParityBad) {
          throw NotFoundException.a();
        }
        // Nothing to do!
      }
    } else {
      throw NotFoundException.a();
    }
    
    if (incrementOdd) {
      if (decrementOdd) {
        throw NotFoundException.a();
      }
      AbstractRssReader.incrementWidths(leftWidths(), leftErrors());
    }
    if (decrementOdd) {
      AbstractRssReader.decrementWidths(leftWidths(), leftErrors());
    }
    if (incrementEven) {
      if (decrementEven) {
        throw NotFoundException.a();
      }
      AbstractRssReader.incrementWidths(rightWidths(), rightErrors());
    }
    if (decrementEven) {
      AbstractRssReader.decrementWidths(rightWidths(), rightErrors());
    }
  }
  
  /**
   * Turns the eight widths beside pattern into four odd and four even module counts, repairs them,
   * and returns the character value with its checksum portion; invalid counts throw
   * NotFoundException.
   */
  public final RssCharacter decodePair(th row, RssFinderPattern pattern, boolean outsideChar)
      throws NotFoundException {    
    widthBuffer()[0] = 0;
    widthBuffer()[1] = 0;
    widthBuffer()[2] = 0;
    widthBuffer()[3] = 0;
    widthBuffer()[4] = 0;
    widthBuffer()[5] = 0;
    widthBuffer()[6] = 0;
    widthBuffer()[7] = 0;
        
    if (outsideChar) {
      OneDimensionalReader.recordPatternInReverse(row, pattern.getStartEnd()[0], widthBuffer());
    } else {
      OneDimensionalReader.recordPattern(row, pattern.getStartEnd()[1] + 1, widthBuffer());
      for (int i = 0, j = widthBuffer().length - 1; i < j; i++, j--) {
        int temp = widthBuffer()[i];
        widthBuffer()[i] = widthBuffer()[j];
        widthBuffer()[j] = temp;
      }
    }
    
    // E.g. outside widths summing 48 pixels give elementWidth 3; a width of 7 is 2.33, so count 2
    // with rounding error 0.33, and at index 0 it lands in oddCounts[0].
    int numModules = outsideChar ? 16 : 15;
    float elementWidth = (float) AbstractRssReader.sum(widthBuffer()) / numModules;    
    
    int[] oddCounts = leftWidths();
    int[] evenCounts = rightWidths();
    float[] oddRoundingErrors = leftErrors();
    float[] evenRoundingErrors = rightErrors();
    
    for (int i = 0; i < widthBuffer().length; i++) {
      float value = 1.0f * widthBuffer()[i] / elementWidth;
      int count = (int) (value + 0.5f);
      if (count < 1) {
        count = 1;
      } else if (count > 8) {
        count = 8;
      }
      int offset = i / 2;
      if ((i & 0x01) == 0) {
        oddCounts[offset] = count;
        oddRoundingErrors[offset] = value - count;
      } else {
        evenCounts[offset] = count;
        evenRoundingErrors[offset] = value - count;
      }
    }
    
    adjustOddEvenCounts(outsideChar, numModules);
        
    // Counts read as a base-9 number from the last element: odd counts {1,2,3,4} give
    // ((4×9+3)×9+2)×9+1 = 3178; the even portion weighs three times as much.
    int oddChecksumPortion = 0;
    int oddSum = 0;
    for (int i = oddCounts.length - 1; i >= 0; i--) {
      oddChecksumPortion = oddChecksumPortion * 9 + oddCounts[i];
      oddSum += oddCounts[i];
    }      
    
    int evenChecksumPortion = 0;
    int evenSum = 0;
    for (int i = evenCounts.length - 1; i >= 0; i--) {
      evenChecksumPortion = evenChecksumPortion * 9 + evenCounts[i];
      evenSum += evenCounts[i];
    }
    int checksumPortion = oddChecksumPortion + 3 * evenChecksumPortion;
    
    // oddSum must be even in 4..12; e.g. 8 gives group 2, odd widest 4, even widest 5 and value
    // vOdd × 34 + vEven + 961.
    if (outsideChar) {
      if ((oddSum & 0x01) != 0 || oddSum > 12 || oddSum < 4) {
        throw NotFoundException.a();
      }
      
      int group = (12 - oddSum) / 2;
      int oddWidest = WEIGHTS_A[group];
      int evenWidest = 9 - oddWidest;
      
      int vOdd = ValueCalculator.valueFromWidths(oddCounts, oddWidest, false);      
      int vEven = ValueCalculator.valueFromWidths(evenCounts, evenWidest, true);      
      
      int tEven = LIST_WIDTHS_A[group];
      int gSum = LIST_OFFSETS_A[group];

      int value = vOdd * tEven + vEven + gSum;      
      return new RssCharacter(value, checksumPortion);
    } else {
      // evenSum must be even in 4..10; e.g. 6 gives group 2, odd widest 6, even widest 3 and value
      // vEven × 48 + vOdd + 1036.
      if ((evenSum & 0x01) != 0 || evenSum > 10 || evenSum < 4) {
        throw NotFoundException.a();
      }

      int group = (10 - evenSum) / 2;
      int oddWidest = WEIGHTS_B[group];
      int evenWidest = 9 - oddWidest;

      int vOdd = ValueCalculator.valueFromWidths(oddCounts, oddWidest, true);      
      int vEven = ValueCalculator.valueFromWidths(evenCounts, evenWidest, false);

      int tOdd = LIST_WIDTHS_B[group];
      int gSum = LIST_OFFSETS_B[group];
      
      int value = vEven * tOdd + vOdd + gSum;      
      return new RssCharacter(value, checksumPortion);
    }
  }
  
  /**
   * Returns null instead of throwing when no guard is found or any later step fails. outsideChar
   * sets the guard search's starting colour and mirrors positions.
   */
  public final RssPair processFinderPattern(th row, boolean outsideChar, int rowNumber, Map<dc0,?> hints) {
    try {
      int[] startEnd;
      try {
        startEnd = findGuardPattern(row, 0, outsideChar);
      } catch (NotFoundException nfe) { 
        return null;
      }
    
      RssFinderPattern pattern = parseFoundFinderPattern(row, rowNumber, outsideChar, startEnd); 
      
      // The guard midpoint goes to the optional callback, mirrored on the outsideChar pass:
      // midpoint 10 with row.y() 100 becomes 89.
      OnResultListener callback = hints == null ? null : (OnResultListener) hints.get(dc0.NEED_RESULT_POINT_CALLBACK);
      
      if (callback != null) {
        float center = (startEnd[0] + startEnd[1]) / 2.0f;
        if (outsideChar) {        
          center = row.y() - 1 - center;
        }
        callback.onResult(new FloatPoint(center, rowNumber));
      }
      
      RssCharacter leftChar = decodePair(row, pattern, true);
      RssCharacter rightChar = decodePair(row, pattern, false);
      // Combined as outside × 1597 + inside, with checksum portions as outside + 4 × inside.
      return new RssPair(1597 * leftChar.getValue() + rightChar.getValue(),
          leftChar.getChecksumPortion() + 4 * rightChar.getChecksumPortion(),
          pattern);
    } catch (NotFoundException ignored) {
    return null;
  }
  }
  
  /**
   * Returns {start of the first run, position after the fourth} for four runs accepted by
   * isFinderPattern, or throws when the row ends; the run widths stay in countBuffer(), where
   * parseFoundFinderPattern reads them.
   */
  public final int[] findGuardPattern(th row, int rowOffset, boolean whiteFirst) throws NotFoundException {    
    int[] counters = countBuffer();
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int width = row.y();
    
    boolean isWhite = false;
    while (rowOffset < width) {
      isWhite = !row.q(rowOffset);
      if (whiteFirst == isWhite) {
        break;
      }
      rowOffset++;
    }
    
    int counterPosition = 0;
    int patternStart = rowOffset;    
    for (int x = rowOffset; x < width; x++) {
      boolean pixel = row.q(x);
      if (pixel ^ isWhite) {
        counters[counterPosition]++;
      } else {
        // No match slides the window by two runs: {2,3,4,5} advances patternStart by 5 and becomes
        // {4,5,1,0}, counting on at index 2.
        if (counterPosition == 3) {          
          if (AbstractRssReader.isFinderPattern(counters)) {
            return new int[]{ patternStart, x };
          }         
          patternStart += counters[0] + counters[1];
          counters[0] = counters[2];
          counters[1] = counters[3];
          counters[2] = 0;
          counters[3] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    throw NotFoundException.a();
  }

  /**
   * Must follow findGuardPattern directly, as it reuses the widths left in countBuffer(); start
   * and end are mirrored for the right pass while the stored start/end pair stays unmirrored.
   */
  public final RssFinderPattern parseFoundFinderPattern(th row, int rowNumber, boolean right, int[] startEnd) throws NotFoundException {
    
    boolean firstIsBlack = row.q(startEnd[0]);
    
    // Walks back over the preceding run, whose row.q value differs from that at startEnd[0],
    // stopping at its first position or at 0.
    int firstElementStart = startEnd[0] - 1;    
    while (firstElementStart >= 0 && firstIsBlack ^ row.q(firstElementStart)) {
      firstElementStart--;
    }    
    firstElementStart++;
    
    int firstCounter = startEnd[0] - firstElementStart;
    int[] counters = countBuffer();
    // With four counts {a,b,c,d} and preceding width w, the buffer becomes {w,a,b,c} before the
    // FINDER_PATTERNS lookup.
    System.arraycopy(counters, 0, counters, 1, counters.length-1);
    counters[0] = firstCounter;
    int value = AbstractRssReader.findFinderPattern(counters, FINDER_PATTERNS);
    
    int start = firstElementStart;
    int end = startEnd[1];
    if (right) {
      start = row.y() - 1 - start;
      end = row.y() - 1 - end;
    }
    
    return new RssFinderPattern(value,
        new int[]{ firstElementStart, startEnd[1] },
        start,
        end,
        rowNumber);
  }
  
}
