/*
 * Scores a byte matrix read through pn, where c() gives the rows, using rules for runs, uniform
 * 2x2 blocks, a 1011101 pattern and the balance of 1-cells. It also provides a mask predicate,
 * isMasked. calculateScore adds only the horizontal and vertical run penalties; blockPenalty,
 * finderPenalty and balancePenalty are separate entry points. In the pattern and balance checks,
 * only a cell equal to 1 counts as set.
 */
package unnamed;

public final class MatrixMaskScorer {

    public static final int PENALTY_RUN = 3;
    public static final int PENALTY_BLOCK = 3;
    public static final int PENALTY_FINDER = 40;
    public static final int PENALTY_BALANCE = 10;

    public static int calculateScore( pn matrix) {
        int score = 0;

        score += runPenalty(matrix, true);
        score += runPenalty(matrix, false);
        return score;
    }

   
    /**
     * Scans each row (horizontal) or each column for runs of equal values. Every run of 5 or more
     * adds its length minus 2, so a run of 5 adds 3, a run of 7 adds 5, and runs of 4 add nothing.
     */
    public static int runPenalty( pn matrix, boolean isHorizontal) {

        // d() is the matrix height, e() its width
        int iterationLimit = isHorizontal ? matrix.d() : matrix.e();
        int order = isHorizontal ? matrix.e() : matrix.d();



        byte[][] array = matrix.c();

        int count = 0;
        // Starting at -1 means the first cell of a line, unless it is itself -1, differs and opens
        // a run of 1.
        byte nextBit = -1;
        int count2 = 0;

        for (int i = 0; i < iterationLimit; i++) {
            nextBit = -1;
            count = 0;
            for (int nextIndex = 0; nextIndex < order; nextIndex++) {

            byte currentBit = nextBit;
             if( isHorizontal){
                 nextBit = array[i][nextIndex];
             }
             else{
                 nextBit = array[nextIndex][i];
             }

            if (nextBit == currentBit) {
                count++;
            } else {
                if (count >= 5) {
                    int IDKName = count - 2;
                    count2 += IDKName;
                }

                count = 1;
            }
        }

        // A run that reaches the end of the line never meets a change, so it is scored here after
        // the inner loop.
        if (count >= 5) {
            int IDKName = count - 2;
            count2 += IDKName;
        }
        }


        return count2;
    }

    /**
     * Counts every 2x2 square whose four cells are equal, overlapping squares included, and
     * multiplies by PENALTY_BLOCK. Example: a uniform 3x3 area holds 4 such squares and scores 12.
     */
    public static int blockPenalty( pn matrix) {


        byte[][] array = matrix.c();
        int width = matrix.e();
        int height = matrix.d();
        int penaltySum = 0;

        for (int j = 0; j < height - 1; j++) {
            for (int i = 0; i < width - 1; i++) {


                byte firstBit = array[j][i];

                if (firstBit == array[j][i + 1]) {

                    if (firstBit == array[j + 1][i]) {
                        if (firstBit == array[j + 1][i + 1]) {
                            penaltySum++;
                        }
                    }
                }
            }
        }

        return PENALTY_BLOCK * penaltySum;
    }


    /**
     * Counts each start of 1 0 1 1 1 0 1 along a row or column that has a clear stretch before or
     * after it, and scores PENALTY_FINDER (40) per hit.
     */
    public static int finderPenalty( pn matrix) {
        int count = 0;
        byte[][] array = matrix.c();
        int width = matrix.e();
        int height = matrix.d();

        for (int y = 0; y < height; y++) {


            for (int x = 0; x < width; x++) {

                // Checks for pattern: 1 0 1 1 1 0 1 . . . . .  [x, x+6]
                    if( x+6 < width ) {
                        byte[] intArray =  array[y];;
                        // The side checks cover x-4 to x-1 or x+7 to x+10. Cells outside the
                        // matrix count as clear, so a pattern starting at the left edge always
                        // passes the before check. The x+6 bound keeps the pattern cells
                        // themselves inside the row.
                        if (intArray[x] == 1 && intArray[x + 1] == 0 && intArray[x + 2] == 1 && intArray[x + 3] == 1 && intArray[x + 4] == 1 && intArray[x + 5] == 0 && intArray[x + 6] == 1 && (isRowRangeClear(array[y], x - 4, x) || isRowRangeClear(array[y], x + 7, x + 11))) {
                            count++;
                        }
                    }

                // Checks for pattern: 1 0 1 1 1 0 1 . . . . .  [y, y+6]
                    if( y+6 < height ) {
                        if (array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 && (isColumnRangeClear(array, x, y - 4, y) || isColumnRangeClear(array, x, y + 7, y + 11))) {
                            count++;
                        }
                    }
            }
        }

        return PENALTY_FINDER * count;
        }

    /**
     * Counts the 1-cells and measures how far twice that count is from the area, scaled in integer
     * steps. Example: 100 cells with 70 set give |140-100|*10/100 = 4, and 4*10 = 40. A zero-area
     * matrix throws ArithmeticException from the division.
     */
    public static int balancePenalty( pn matrix) {
         byte[][] array = matrix.c();
         int width = matrix.e();
         int height = matrix.d();


        int count = 0;
        for (int j = 0; j < height; j++) {
            byte[] intArray = array[j];
            for (int i = 0; i < width; i++) {
                byte curr = intArray[i];
                if (curr == 1) {
                    count++;
                }
            }
        }
        int d = matrix.d() * matrix.e();
        return Math.abs(count * 2 - d) * 10 / d * PENALTY_BALANCE;
    }

    /**
     * Returns whether pattern i's formula is zero at (j, k); a pattern outside 0 to 7 throws
     * IllegalArgumentException. Example: pattern 0 at (1, 2) gives (1+2)&1 = 1, so false. For
     * non-negative inputs, pattern 5 is true only when j*k is a multiple of 6.
     */
    public static boolean isMasked(int i, int j, int k) {
        int o1 = 0;

        switch (i) {
            case 0:
                o1 = (j + k) & 1;

                break;
            case 1:
                o1 = k & 1;

                break;
            case 2:
                o1 = j % 3;

                break;
            case 3:
                o1 = (j+k) % 3;

                break;
            case 4:
                int o2 = k/2;
                int o3 = j/3;
                o1 = (o2 + o3) & 1;
                break;
            case 5:
                int o4 = j*k;
                o1 = (o4 & 1);
                o1 = o1 + o4%3;
                break;
            case 6:
                o4 = j*k;
                o1 = (o4&1);
                o1 = o1+o4%3;
                o1 = o1&1;
                break;
            case 7:
                o1 = j*k%3+(k+j&1);
                o1&=1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + i);
        }

        return o1 == 0;
    }

   
    /**
     * True when no index in [start, end) inside the row holds 1. Indices out of range are skipped,
     * so a range lying wholly outside the row is clear.
     */
    public static boolean isRowRangeClear( byte[] row, int start, int end) {
        for (int y = start; y < end; y++) {
            if (y >= 0 && y < row.length && row[y] == 1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Column counterpart: checks matrix[y][x] for y in [start, end) and skips rows outside the
     * matrix. x itself must be a valid column.
     */
    public static boolean isColumnRangeClear( byte[][] matrix, int x, int start, int end) {
        for (int y = start; y < end; y++) {
            if (y >= 0 && y < matrix.length && matrix[y][x] == 1) {
                return false;
            }
        }
        return true;
    }
}
