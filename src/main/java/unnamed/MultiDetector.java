/*
 * Finds several codes in one image by running a single detector and then rescanning the regions
 * left of, above, right of and below each result. scanRecursive detects once and adds the result,
 * shifted by the current offsets, unless a listed result has an equal f(). It then crops each side
 * with more than MIN_SIZE pixels beyond the result's point bounds. Offsets add up across crops, so
 * stored points are in full-image coordinates. A branch stops past depth 4 or when detection
 * fails, and d() throws NotFoundException when nothing was found.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class MultiDetector implements ie2{

    public static final int MIN_SIZE = 100;

    public final y23 detector;

    public MultiDetector( y23 detector) {
        super();
        this.detector = detector;

    }

    /**
     * Copies the result with its non-null points shifted by the offsets; null entries stay null.
     * f(), c(), b() and d() are carried over, the last through h(). A result without points is
     * returned as is.
     */
    public static c93 translate(c93 pure, int xOffset, int yOffset)
    {
        m93[] resultPoints = pure.e();
        if (resultPoints == null){
            return pure;
        }
        m93[] translatedPoints = new m93[ resultPoints.length ] ;

        for (int index=0; index< resultPoints.length; index++ ){
            m93 point = resultPoints[index];
            if (point != null){
                translatedPoints[index]=  new m93 (point.c() + xOffset, point.d() + yOffset );
            }
        }

        c93 result = new c93(pure.f(),pure.c(),
                translatedPoints, pure.b() );

        result.h(pure.d());
        return result;
    }


    @Override
    public c93[] a( qh image)
            throws NotFoundException {
        // Same as d() with no hints.
        return d(image, null);
    }

    public static final int scanRecursiveDepthLimit = 4;

    public final void scanRecursive(qh image, Map<dc0, ?> hints, List<c93> results, int xOffset, int yOffset, int depth) {
      
        // d() starts at depth 0, so at most five nested levels (0 to 4) run.
        if (depth > scanRecursiveDepthLimit) {
            return;
        }

        c93 result;
        try {
            // A ReaderException ends only this branch; results found by other branches stay in the
            // list.
            result = this.detector.b(image, hints);
        } catch (ReaderException ignored) {
            return;
        }

        boolean alreadyFound = false;


        Iterator iterator = results.iterator();
        do {
        if (!iterator.hasNext()) {
            break;
        } else {
             c93 existingResult = 
                (c93)iterator.next();

        
            // Duplicates are judged by f() alone. A duplicate is not added, but its points still
            // drive the cropping below.
            if (existingResult.f().equals(result.f())) {
                alreadyFound = true;
                break;
            }
        }
        } while(true);
    


        if (!alreadyFound) {
            c93 translatedResult = translate(result, xOffset, yOffset);
            results.add(translatedResult);
        }

        // The bounds use the untranslated points, because they must index the current cropped
        // image.
        m93[] resultPoints = result.e();



        if (resultPoints != null && resultPoints.length != 0) {


            int imageWidth = image.e();
            int imageHeight = image.d();
            float minX;
            float minY;
            float maxX;
            float maxY;
            // Starting the minimums at the image size and the maximums at 0 lets the first
            // non-null point set all four bounds.
            minX = imageWidth;
            minY = imageHeight;
            maxX = 0.0F;
            maxY = 0.0F;

            int pointsCountForLoop = resultPoints.length;
            for (int i = 0; i < pointsCountForLoop; i++) {
                m93 point = resultPoints[i];
                if (point != null) {
                    float x = point.c();
                    float y = point.d();
                    if (x < minX) {
                        minX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
                

            // Example: in an image 1000 pixels wide with points between x=300 and x=500, both the
            // left strip 0 to 300 and the right strip 500 to 1000 are rescanned.
            if (minX > MIN_SIZE) {
                scanRecursive(image.a(0,
                                0,
                                (int) minX,
                                imageHeight),
                        hints,

                        results, xOffset, yOffset,
                        depth + 1);
            }

            if (minY > MIN_SIZE) {
                scanRecursive(image.a(0,
                                0,
                                imageWidth,
                                (int) minY),
                        hints,
                        results, xOffset, yOffset,
                        depth + 1);
            }
            // The right and bottom crops begin at maxX or maxY, so those amounts are added to the
            // offsets. The left and top crops start at 0 and keep the offsets.
            if (maxX < imageWidth - MIN_SIZE ) {
                scanRecursive(image.a((int) maxX,
                                0,
                                imageWidth - (int) maxX,
                                imageHeight),
                        hints,                
                        results, xOffset + (int) maxX, yOffset, depth + 1);
            }
            if (maxY < imageHeight - MIN_SIZE) {
                scanRecursive(image.a(0,
                                (int) maxY,
                                imageWidth,
                                imageHeight - (int) maxY ),
                        hints,
                        results, xOffset,
                        yOffset + (int) maxY, depth + 1);
            }
        }
    }


    @Override
    public c93[] d( qh image,  Map<dc0,?> hints)
            throws NotFoundException {
        List<c93> resultList = new ArrayList<>();
        this.scanRecursive(image,hints, resultList, 0, 0, 0);

        if (resultList.isEmpty()) {
            throw NotFoundException.a();
        }
        return resultList.toArray(new c93[resultList.size()]);
    }
}
