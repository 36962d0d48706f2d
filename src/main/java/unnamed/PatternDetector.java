/*
 * Searches a binary image for start and stop bar patterns and returns eight corner points per
 * candidate. If the image yields nothing, detect searches a 180-degree rotated clone.
 * findCandidates calls findPatterns repeatedly, and findPatterns runs findPattern once per
 * pattern. findPattern scans rows with findGuardedRun and follows a hit downward, and
 * findGuardedRun rates each window of runs with patternScore.
 */
package unnamed;

import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class PatternDetector {

  public static final float MAX_AVG_VARIANCE = 0.42f;
  /**
   * Largest deviation allowed for any single run, as a fraction of one module width.
   */
  public static final float MAX_INDIVIDUAL_VARIANCE = 0.8f;

  public static final int MIN_SKIP = 3;
  public static final int MIN_RUN = 5;
  /**
   * More than this many consecutive non-matching rows end the downward trace of a pattern.
   */
  public static final int MAX_SKIP = 25;
  /**
   * Both ends of a row's match must lie fewer than this many pixels from the last matched row.
   */
  public static final int CENTER_TOLERANCE = 5;
  /**
   * A pattern must span at least this many rows, else findPattern discards it.
   */
  public static final int MIN_MODULES = 10;

  /**
   * Slots in the eight-point result for the start pattern's top-left, top-right, bottom-left and
   * bottom-right; BOTTOM_ORDER does the same for the stop pattern.
   */
  public static final int[] TOP_ORDER = {0, 4, 1, 5};
  public static final int[] BOTTOM_ORDER = {6, 2, 7, 3};
  public static final int[] START_PATTERN = {8, 1, 1, 1, 1, 1, 1, 3};
  public static final int[] STOP_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};

  /**
   * Point i of ref goes to slot order[i] of dest, so with TOP_ORDER ref[1] lands in dest[4].
   */
  public static void copyPoints(FloatPoint[] dest, FloatPoint[] ref, int[] order) {
    for (int i = 0; i < order.length; i ++) {
      dest[order[i]] = ref[i];
    }
  }

  public static PatternDetectionResult detect(BinaryBitmap bitmap, Map<DecodeHintType,?> hints, boolean multi)
      throws NotFoundException {
    BinaryImage originalImage = bitmap.getBlackMatrix();
    List<FloatPoint[]> points = findCandidates(multi, originalImage);

    if (points.isEmpty()) {
      originalImage = originalImage.clone();
      originalImage.rotate180();
      points = findCandidates(multi, originalImage);
    }

    return new PatternDetectionResult(originalImage, points);
  }

  public static List<FloatPoint[]> findCandidates(boolean multi, BinaryImage image) {
    List<FloatPoint[]> candidates = new ArrayList<>();
    int row = 0;
    int column = 0;
    boolean foundInRow = false;
    while (row < image.getHeight()) {
      FloatPoint[] points = findPatterns(image, row, column);
      if (points[0] == null && points[3] == null) {
        if (!foundInRow) {
          break;
        }
        // Nothing more in this row: continue below the lowest candidate found so far
        foundInRow = false;
        column = 0;
        for (FloatPoint[] candidate : candidates) {
          if (candidate[1] != null) {
            row = (int) Math.max(row, candidate[1].getY());
          }
          if (candidate[3] != null) {
            row = Math.max(row, (int) candidate[3].getY());
          }
        }
        // Example: with the current row above them, candidates ending at rows 40 and 55 send the
        // search to row 60, column 0.
        row += MIN_RUN;
        continue;
      }
      foundInRow = true;
      candidates.add(points);
      if (!multi) {
        break;
      }

      // The next search continues from the top-right of the stop pattern, or of the start pattern
      // when no stop pattern was found.
      if (points[2] != null) {
        column = (int) points[2].getX();
        row = (int) points[2].getY();
      } else {
        column = (int) points[4].getX();
        row = (int) points[4].getY();
      }
    }

    return candidates;
  }

  public static int[] findGuardedRun(BinaryImage image, int column, int row, int width, boolean isWhite, int[] pattern, int[] counters) {
    Arrays.fill(counters, 0, counters.length, 0);
    int pattLen = pattern.length;
    int skippedPixels = 0;
    // Backs up over at most MIN_SKIP set pixels, so a run that began just left of column is
    // counted whole.
    while (image.get(column, row) && column > 0) {
      if (skippedPixels >= MIN_SKIP) {
        break;
      }
      column--;
      skippedPixels++;
    }

    int curIndex = 0;
    int firstPixel = column;
    for (; column < width; column++) {
      // XOR with isWhite is true while the pixel has the colour the current run expects.
      if (image.get(column, row) ^ isWhite) {
        counters[curIndex]++;
      } else {
        if (curIndex == pattLen - 1) {
          if (patternScore(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
            return new int[]{firstPixel, column};
          }

          // Drops the first two runs, one set and one clear, so the window keeps starting on a set
          // run; curIndex then points at the new second-to-last slot.
          firstPixel += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, pattLen - 2);
          counters[pattLen - 2] = 0;
          counters[pattLen - 1] = 0;
          curIndex--;
        } else {
          curIndex++;
        }

        counters[curIndex] = 1;
        isWhite = !isWhite;
      }
    }
    if (curIndex == pattLen - 1 && patternScore(counters, pattern, MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
      return new int[]{firstPixel, column - 1};
    }
    return null;
  }

  public static FloatPoint[] findPattern(BinaryImage image, int numRows, int numCols, int startRow, int startColumn, int[] pattern) {
    FloatPoint[] result = new FloatPoint[4];
    boolean patternFound = false;
    int[] counters = new int[pattern.length];

    int row = startRow;
    for (; row < numRows; row += MIN_RUN) {
      int[] loc = findGuardedRun(image, startColumn, row, numCols, false, pattern, counters);
      if (loc != null) {
        // Walks up while the row above also matches, so result[0] and result[1] mark the topmost
        // matching row.
        while (row > 0) {
          int[] previousRowLoc = findGuardedRun(image, startColumn, row - 1, numCols, false, pattern, counters);
          if (previousRowLoc != null) {
            loc = previousRowLoc;
            row--;
          } else {
            break;
          }
        }
        result[0] = new FloatPoint(loc[0], row);
        result[1] = new FloatPoint(loc[1], row);
        patternFound = true;
        break;
      }
    }
    int stopRow = row + 1;

    if (patternFound) {
      int[] skippedRowLocation = new int[] {(int) result[0].getX(), (int) result[1].getX()};
      int skippedRowCount = 0;
      while (stopRow < numRows) {
        int[] loc = findGuardedRun(image, skippedRowLocation[0], stopRow, numCols, false, pattern, counters);
        // Example: after ends at (40, 120), a row giving (42, 118) is accepted, while (40, 130)
        // counts as a miss.
        if (loc != null && Math.abs(skippedRowLocation[0] - loc[0]) < CENTER_TOLERANCE && Math.abs(skippedRowLocation[1] - loc[1]) < CENTER_TOLERANCE) {
          skippedRowLocation = loc;
          skippedRowCount = 0;
        } else {
          if (skippedRowCount > MAX_SKIP) {
            break;
          }

          skippedRowCount++;
        }

        stopRow += 1;
      }
      // Undoes the trailing misses plus the final step, leaving stopRow on the last accepted row.
      stopRow -= skippedRowCount + 1;
      result[2] = new FloatPoint(skippedRowLocation[0], stopRow);
      result[3] = new FloatPoint(skippedRowLocation[1], stopRow);
    }

    // Also covers the no-match case, where stopRow is only one past row; so a pattern's four
    // points are either all set or all null.
    if (stopRow - row < MIN_MODULES) {
      for (int i = 0; i < 4; i ++) {
        result[i] = null;
      }
    }

    return result;
  }

  public static FloatPoint[] findPatterns(BinaryImage image, int startRow, int startColumn) {
    int numRows = image.getHeight();
    int numCols = image.getWidth();

    FloatPoint[] resultPoints = new FloatPoint[8];
    copyPoints(resultPoints, findPattern(image, numRows, numCols, startRow, startColumn, START_PATTERN), TOP_ORDER);

    // The stop pattern is searched from the end of the start pattern when one was found
    if (resultPoints[4] != null) {
      startColumn = (int) resultPoints[4].getX();
      startRow = (int) resultPoints[4].getY();
    }

    copyPoints(resultPoints, findPattern(image, numRows, numCols, startRow, startColumn, STOP_PATTERN), BOTTOM_ORDER);

    return resultPoints;
  }

  public static float patternScore(int[] counters, int[] pattern, float maxIndividualVariance) {
    int length = counters.length;
    int total = 0;
    int patternLength = 0;
    for (int i = 0; i < length; i ++) {
      total += counters[i];
      patternLength += pattern[i];
    }
    if (total < patternLength) {
      return Float.POSITIVE_INFINITY;
    }

    // Example: counters {17,2,2,2,2,2,2,5} against START_PATTERN total 34 over 17 modules, so a
    // module is 2 pixels; deviations of 1 and 1 give 2 / 34, about 0.06, under MAX_AVG_VARIANCE.
    float unitBarWidth = (float) total / patternLength;
    float maxVariance = maxIndividualVariance * unitBarWidth;
    float totalVariance = 0.0f;

    for (int i = 0; i < length; i++) {
      int counter = counters[i];
      float scaledPattern = pattern[i] * unitBarWidth;
      float value = counter;
      float variance;
      if (value > scaledPattern) {
        variance = value - scaledPattern;
      } else {
        variance = scaledPattern - value;
      }

      if (variance > maxVariance) {
        return Float.POSITIVE_INFINITY;
      }

      totalVariance += variance;
    }

    return totalVariance / (float) total;
  }
}
