package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Samples a grid of points from an image.
 *
 * The implementation used can be controlled by calling {@link #setInstance(GridSampler)}
 * with an instance of a class which implements this interface.
 */
public abstract class GridSampler {

  public static GridSampler instance = new DefaultGridSampler();

  /**
   * <p>Sets the implementation of {@link GridSampler} used by the library. One global
   * instance is stored.</p>
   *
   * @param newGridSampler The platform-specific object to install.
   */
  public static void setInstance(GridSampler newGridSampler) {
    instance = newGridSampler;
  }

  /**
   * @return the current implementation of {@link GridSampler}
   */
  public static GridSampler getInstance() {
    return instance;
  }

  /**
   * Samples an image for a rectangular matrix of bits of the given dimension. The sampling
   * transformation is determined by the coordinates of 4 points, in the original and transformed
   * image space.
   *
   * @param image         image to sample
   * @param dimensionX    width of {@link BinaryImage} to sampler from image
   * @param dimensionY    height of {@link BinaryImage} to sampler from image
   * @param p1ToX         The X component of the first point in the original
   * @param p1ToY         The Y component of the first point in the original
   * @param p2ToX         The X component of the second point in the original
   * @param p2ToY         The Y component of the second point in the original
   * @param p3ToX         The X component of the third point in the original
   * @param p3ToY         The Y component of the third point in the original
   * @param p4ToX         The X component of the fourth point in the original
   * @param p4ToY         The Y component of the fourth point in the original
   * @param p1FromX       The X component of the first point in the transformed
   * @param p1FromY       The Y component of the first point in the transformed
   * @param p2FromX       The X component of the second point in the transformed
   * @param p2FromY       The Y component of the second point in the transformed
   * @param p3FromX       The X component of the third point in the transformed
   * @param p3FromY       The Y component of the third point in the transformed
   * @param p4FromX       The X component of the fourth point in the transformed
   * @param p4FromY       The Y component of the fourth point in the transformed
   * @return {@link BinaryImage} representing a grid of points sampled from the image
   * @throws NotFoundException if the image can't be sampled
   */
  public abstract BinaryImage sampleGrid(BinaryImage image,
                                                     int dimensionX,
                                                     int dimensionY,
                                                     float p1ToX,
                                                     float p1ToY,
                                                     float p2ToX,
                                                     float p2ToY,
                                                     float p3ToX,
                                                     float p3ToY,
                                                     float p4ToX,
                                                     float p4ToY,
                                                     float p1FromX,
                                                     float p1FromY,
                                                     float p2FromX,
                                                     float p2FromY,
                                                     float p3FromX,
                                                     float p3FromY,
                                                     float p4FromX,
                                                     float p4FromY) throws NotFoundException;

  /**
   * <p>Samples an image using the given transformation.</p>
   * 
   * @param image image to sample
   * @param dimensionX width of {@link BinaryImage} to sampler from image
   * @param dimensionY height of {@link BinaryImage} to sampler from image
   * @param transform {@link PerspectiveTransform} defining the transformation
   * @return {@link BinaryImage} representing a grid of points sampled from the image
   * @throws NotFoundException if the image can't be sampled
  */
  public abstract BinaryImage sampleGridTransform(BinaryImage image,
                                                     int dimensionX,
                                                     int dimensionY,
                                                     PerspectiveTransform transform) throws NotFoundException;

  /**
   * <p>Checks a set of points that have been transformed to sample points on an image against
   * the image's dimensions to see if the point are even within the image.</p>
   *
   * <p>This method will actually "nudge" the endpoints back onto the image if they are found to be
   * barely (less than 1 pixel) off the image.</p>
   *
   * <p>The method checks points from either end of the list until one is found
   * that needs no nudging.</p>
   *
   * @param image image into which the points should map
   * @param points actual points in x1,y1,...,xn,yn form
   * @throws NotFoundException if an endpoint is lies outside the image boundaries
   */
  public static void checkAndNudgePoints(BinaryImage image, float[] points) throws NotFoundException {
    int width = image.getWidth();
    int height = image.getHeight();
    boolean nudged = true;
    for (int offset = 0; offset < points.length && nudged; offset += 2) {
      int x = (int) points[offset];
      int y = (int) points[offset + 1];
      if (x < -1 || x > width || y < -1 || y > height) {
        throw NotFoundException.getNotFoundInstance();
      }
      nudged = false;
      if (x == -1) {
        points[offset] = 0.0f;
        nudged = true;
      } else if (x == width) {
        points[offset] = width - 1;
        nudged = true;
      }
      if (y == -1) {
        points[offset + 1] = 0.0f;
        nudged = true;
      } else if (y == height) {
        points[offset + 1] = height - 1;
        nudged = true;
      }
    }
    nudged = true;
    for (int offset = points.length - 2; offset >= 0 && nudged; offset -= 2) {
      int x = (int) points[offset];
      int y = (int) points[offset + 1];
      if (x < -1 || x > width || y < -1 || y > height) {
        throw NotFoundException.getNotFoundInstance();
      }
      nudged = false;
      if (x == -1) {
        points[offset] = 0.0f;
        nudged = true;
      } else if (x == width) {
        points[offset] = width - 1;
        nudged = true;
      }
      if (y == -1) {
        points[offset + 1] = 0.0f;
        nudged = true;
      } else if (y == height) {
        points[offset + 1] = height - 1;
        nudged = true;
      }
    }
  }

}
