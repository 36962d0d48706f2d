package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import java.util.Map;

/**
 * Locates a QR symbol from three finder pattern centers and samples it into a square grid of
 * modules. resultPointCallback is replaced on every detectWithHints call and is reused by
 * findAlignmentInRegion.
 */
public class QrLocator {

  public final BinaryImage image;
  public OnResultListener resultPointCallback;

  public QrLocator(BinaryImage image) {
    this.image = image;
  }

  /**
   * Returns the side length in modules. Finder centers sit 3.5 modules in from each edge, so the
   * center-to-center distance plus 7 gives the full width. For example, distances of 13.9 and 14.2
   * modules round to 14 each, giving 21.
   */
  public static int computeDimension(FloatPoint topLeft, FloatPoint topRight, FloatPoint bottomLeft, float moduleSize) throws NotFoundException {
    int tltrCentersDimension = MathUtils.round(FloatPoint.distance(topLeft, topRight) / moduleSize);
    int tlblCentersDimension = MathUtils.round(FloatPoint.distance(topLeft, bottomLeft) / moduleSize);
    int dimension = ((tltrCentersDimension + tlblCentersDimension) / 2) + 7;
    // Valid sizes have the form 4k+1. A remainder of 0 or 2 is one module off and is nudged to the
    // nearest valid size (24 becomes 25, 26 becomes 25). A remainder of 3 is rejected.
    switch (dimension & 0x03) { // mod 4
      case 0:
        dimension++;
        break;
      case 2:
        dimension--;
        break;
      case 3:
        throw NotFoundException.getNotFoundInstance();
    }
    return dimension;
  }

  /**
   * Maps module coordinates onto image points, with each finder center at 3.5 modules from its
   * corner. With dimension 25, dimMinusThree is 21.5 and the alignment center is expected at 18.5,
   * 18.5.
   */
  public static PerspectiveTransform createTransform(FloatPoint topLeft, FloatPoint topRight,
                                                     FloatPoint bottomLeft, FloatPoint alignmentPattern, int dimension) {
    float dimMinusThree = dimension - 3.5f;
    float bottomRightX;
    float bottomRightY;
    float sourceBottomRightAlignmentX;
    float sourceBottomRightAlignmentY;
    if (alignmentPattern != null) {
      bottomRightX = alignmentPattern.getX();
      bottomRightY = alignmentPattern.getY();
      sourceBottomRightAlignmentX = dimMinusThree - 3.0f;
      sourceBottomRightAlignmentY = sourceBottomRightAlignmentX;
    } else {
      // Don't have an alignment pattern, just make up the bottom-right point
      bottomRightX = (topRight.getX() - topLeft.getX()) + bottomLeft.getX();
      bottomRightY = (topRight.getY() - topLeft.getY()) + bottomLeft.getY();
      // The made-up corner is mapped like a finder center, 3.5 modules in from the bottom and
      // right edges.
      sourceBottomRightAlignmentX = dimMinusThree;
      sourceBottomRightAlignmentY = dimMinusThree;
    }

    return PerspectiveTransform.quadrilateralToQuadrilateral(
        3.5f,
        3.5f,
        dimMinusThree,
        3.5f,
        sourceBottomRightAlignmentX,
        sourceBottomRightAlignmentY,
        3.5f,
        dimMinusThree,
        topLeft.getX(),
        topLeft.getY(),
        topRight.getX(),
        topRight.getY(),
        bottomRightX,
        bottomRightY,
        bottomLeft.getX(),
        bottomLeft.getY());
  }

  public static BinaryImage sampleGrid(BinaryImage image, PerspectiveTransform transform, int dimension) throws NotFoundException {

    GridSampler sampler = GridSampler.getInstance();
    return sampler.sampleGridTransform(image, dimension, dimension, transform);
  }

  public final float averageModuleSize(FloatPoint topLeft, FloatPoint topRight, FloatPoint bottomLeft) {
    return (estimateModuleSize(topLeft, topRight) + estimateModuleSize(topLeft, bottomLeft)) / 2.0f;
  }

  /**
   * Each one-way estimate spans the 7 modules of a finder pattern (1:1:3:1:1), so it is divided by
   * 7. Two estimates are averaged, hence 14. A NaN side is dropped, and if both sides are NaN the
   * result is NaN.
   */
  public final float estimateModuleSize(FloatPoint pattern1, FloatPoint pattern2) {
    float sizeEstimate1 = calculateModuleSizeOneWay((int) pattern1.getX(), (int) pattern1.getY(),
                                                    (int) pattern2.getX(), (int) pattern2.getY());
    float sizeEstimate2 = calculateModuleSizeOneWay((int) pattern2.getX(), (int) pattern2.getY(),
                                                    (int) pattern1.getX(), (int) pattern1.getY());
    if (Float.isNaN(sizeEstimate1)) {
      return sizeEstimate2 / 7.0f;
    }
    if (Float.isNaN(sizeEstimate2)) {
      return sizeEstimate1 / 7.0f;
    }
    return (sizeEstimate1 + sizeEstimate2) / 14.0f;
  }

  public DecodedBarcode detect() throws NotFoundException, FormatException {
    return detectWithHints(null);
  }

  /**
   * A null hints map means there is no result point callback.
   */
  public final DecodedBarcode detectWithHints(Map<DecodeHintType, ?> hints) throws NotFoundException, FormatException {
    OnResultListener resultPointCallback = hints == null ? null : (OnResultListener) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

    this.resultPointCallback = resultPointCallback;
    FinderPatternFinder finder = new FinderPatternFinder(image, resultPointCallback);
    TripleHolder info = finder.find(hints);

    return processFinderPatternInfo(info);
  }

  /**
   * Searches a square of half-width allowance around the estimate, clipped to the image. For
   * example, factor 4 with module size 3 gives an allowance of 12 pixels.
   */
  public final AlignmentPattern findAlignmentInRegion(float overallEstModuleSize,
                                                      int estAlignmentX,
                                                      int estAlignmentY,
                                                      float allowanceFactor) throws NotFoundException {

    int allowance = (int) (allowanceFactor * overallEstModuleSize);
    int alignmentAreaLeftX = Math.max(0, estAlignmentX - allowance);
    int alignmentAreaRightX = Math.min(image.getWidth() - 1, estAlignmentX + allowance);
    // A window under 3 modules wide, as can happen after clipping at an image edge, is rejected.
    if (alignmentAreaRightX - alignmentAreaLeftX < overallEstModuleSize * 3) {
      throw NotFoundException.getNotFoundInstance();
    }

    int alignmentAreaTopY = Math.max(0, estAlignmentY - allowance);
    int alignmentAreaBottomY = Math.min(image.getHeight() - 1, estAlignmentY + allowance);
    if (alignmentAreaBottomY - alignmentAreaTopY < overallEstModuleSize * 3) {
      throw NotFoundException.getNotFoundInstance();
    }

    AlignmentPatternFinder alignmentFinder = new AlignmentPatternFinder(image, alignmentAreaLeftX, alignmentAreaTopY,
                                                                        alignmentAreaRightX - alignmentAreaLeftX, alignmentAreaBottomY - alignmentAreaTopY,
                                                                        overallEstModuleSize, resultPointCallback);
    return alignmentFinder.find();
  }

  public final BinaryImage getImage() {
    return image;
  }

  public final OnResultListener getResultPointCallback() {
    return resultPointCallback;
  }

  /**
   * The triple's order is first bottom-left, second top-left, third top-right. Swapping them
   * mirrors the sampled grid.
   */
  public final DecodedBarcode processFinderPatternInfo(TripleHolder info) throws NotFoundException, FormatException {
    FloatPoint topLeft = info.getSecond();
    FloatPoint topRight = info.getThird();
    FloatPoint bottomLeft = info.getFirst();

    float moduleSize = averageModuleSize(topLeft, topRight, bottomLeft);
    // Modules smaller than one pixel are rejected.
    if (moduleSize < 1.0f) {
      throw NotFoundException.getNotFoundInstance();
    }
    int dimension = computeDimension(topLeft, topRight, bottomLeft, moduleSize);
    Version provisionalVersion = Version.getVersionForDimension(dimension);
    // This is the number of modules between finder centers, e.g. 18 for dimension 25.
    int modulesBetweenFPCenters = provisionalVersion.getDimension() - 7;

    AlignmentPattern alignmentPattern = null;
    // Anything above version 1 has an alignment pattern
    if (provisionalVersion.getAlignmentPatternCenters().length > 0) {

      // Guess where a "bottom right" finder pattern would have been
      float bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
      float bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();

      // Estimate that alignment pattern is closer by 3 modules
      // from "bottom right" to known top left location
      float correctionToTopLeft = 1.0f - 3.0f / modulesBetweenFPCenters;
      // With 18 modules between centers, the factor is 1 - 3/18 = 0.833 of the way from top-left
      // to the guessed corner.
      int estAlignmentX = (int) (topLeft.getX() + correctionToTopLeft * (bottomRightX - topLeft.getX()));
      int estAlignmentY = (int) (topLeft.getY() + correctionToTopLeft * (bottomRightY - topLeft.getY()));

      // Kind of arbitrary -- expand search radius before giving up
      for (int i = 4; i <= 16; i <<= 1) {
        // Tries factors 4, 8 and 16. If all fail, alignmentPattern stays null and the transform
        // uses the parallelogram corner instead.
        try {
          alignmentPattern = findAlignmentInRegion(moduleSize, estAlignmentX, estAlignmentY, (float) i);
          break;
        } catch (NotFoundException re) {
          // try next round
        }
      }
    }

    PerspectiveTransform transform = createTransform(topLeft, topRight, bottomLeft, alignmentPattern, dimension);

    BinaryImage bits = sampleGrid(image, transform, dimension);

    // Points keep the order bottom-left, top-left, top-right, with the alignment point last when
    // it was found.
    FloatPoint[] points;
    if (alignmentPattern == null) {
      points = new FloatPoint[]{bottomLeft, topLeft, topRight};
    } else {
      points = new FloatPoint[]{bottomLeft, topLeft, topRight, alignmentPattern};
    }
    return new DecodedBarcode(bits, points);
  }

  /**
   * Walks a Bresenham line from (fromX, fromY) toward (toX, toY) and returns the pixel distance
   * covered by a black, white, black run. Returns NaN if the line ends before the second black run
   * begins.
   */
  public final float sizeOfBlackWhiteBlackRun(int fromX, int fromY, int toX, int toY) {
    // Mild variant of Bresenham's algorithm
    boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
    // Swaps axes so that x is the major axis and advances by one per step. realX and realY undo
    // the swap for image reads.
    if (steep) {
      int temp = fromX;
      //noinspection SuspiciousNameCombination
      fromX = fromY;
      fromY = temp;
      temp = toX;
      //noinspection SuspiciousNameCombination
      toX = toY;
      toY = temp;
    }

    int dx = Math.abs(toX - fromX);
    int dy = Math.abs(toY - fromY);
    // Starting the error at -dx/2 rounds y to the nearest pixel along the line.
    int error = -dx / 2;
    int xstep = fromX < toX ? 1 : -1;
    int ystep = fromY < toY ? 1 : -1;

    // In black pixels, looking for white, first or second time.
    int state = 0;
    // Loop up until x == toX, but not beyond
    int xLimit = toX + xstep;
    for (int x = fromX, y = fromY; x != xLimit; x += xstep) {
      int realX = steep ? y : x;
      int realY = steep ? x : y;

      // Does current pixel mean we have moved white to black or vice versa?
      // Scanning black in state 0,2 and white in state 1, so if we find the wrong
      // color, advance to next state or end if we are in state 2 already
      if ((state == 1) == image.get(realX, realY)) {
        if (state == 2) {
          return MathUtils.distance(x, y, fromX, fromY);
        }
        state++;
      }

      error += dy;
      if (error > 0) {
        // y never steps past toY; the walk stops instead.
        if (y == toY) {
          break;
        }
        y += ystep;
        error -= dx;
      }
    }
    // Found black-white-black; give the benefit of the doubt that the next pixel outside the image
    // is "white" so this last point at (toX+xStep,toY) is the right ending. This is really a
    // small approximation; (toX+xStep,toY+yStep) might be really correct. Ignore this.
    if (state == 2) {
      return MathUtils.distance(toX + xstep, toY, fromX, fromY);
    }
    // else we didn't find even black-white-black; no estimate is really possible
    return Float.NaN;
  }

  /**
   * Adds the run toward (toX, toY) to a run in the mirrored direction, clipped to the image with
   * the same slope. For example, fromX 10 and toX 30 mirror to -10, so scale 10/20 = 0.5 clips the
   * end to x 0 and halves the y offset.
   */
  public final float calculateModuleSizeOneWay(int fromX, int fromY, int toX, int toY) {
    float result = sizeOfBlackWhiteBlackRun(fromX, fromY, toX, toY);

    // Mirror the run on the other side of the start point, clipped to the image
    int otherToX = fromX - (toX - fromX);
    int otherToY = 0;
    float scale;
    if (otherToX < 0) {
      scale = (float) fromX / (fromX - otherToX);
      otherToX = 0;
    } else if (otherToX >= image.getWidth()) {
      scale = (float) (image.getWidth() - 1 - fromX) / (otherToX - fromX);
      otherToX = image.getWidth() - 1;
    } else {
      scale = 1.0f;
    }
    int unclippedToY = (int) (fromY - (toY - fromY) * scale);
    float scaleY;
    // When unclippedToY is negative, otherToY stays 0 and scaleY shortens the x end instead.
    if (unclippedToY < 0) {
      scaleY = (float) fromY / (fromY - unclippedToY);
    } else if (unclippedToY >= image.getHeight()) {
      scaleY = (float) (image.getHeight() - 1 - fromY) / (unclippedToY - fromY);
      otherToY = image.getHeight() - 1;
    } else {
      otherToY = unclippedToY;
      scaleY = 1.0f;
    }
    // The start pixel is counted by both runs, so one is subtracted
    return result + sizeOfBlackWhiteBlackRun(fromX, fromY, (int) (fromX + (otherToX - fromX) * scaleY), otherToY) - 1.0f;
  }

}
