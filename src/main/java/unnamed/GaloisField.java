package unnamed;

/**
 * Arithmetic over the field GF(size), using exponent and logarithm tables
 * built from a primitive element.
 */
public final class GaloisField {

    public final int size;

    public final int[] expTable;

    public final int[] logTable;

    public final GenericPoly zero;

    public final GenericPoly one;

    /**
     * @param size the total number of elements in the field
     * @param primitive the primitive representing the field
     */
    public GaloisField(int size, int primitive) {
        this.size = size;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            // Each power is reduced mod size; with size 929 and primitive 3, expTable starts 1, 3,
            // 9, 27, 81.
            x = x * primitive % size;
        }
        // Stops at size - 2 because the power cycle comes back to 1 at i = size - 1, which would
        // overwrite logTable[1].
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new GenericPoly(this, new int[]{0});
        one = new GenericPoly(this, new int[]{1});
    }

    public GenericPoly getZero() {
        return zero;
    }

    public GenericPoly getOne() {
        return one;
    }

    /**
     * Degree 2 with coefficient 5 gives the array {5, 0, 0}; a zero coefficient returns the shared
     * zero polynomial.
     */
    public GenericPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GenericPoly(this, coefficients);
    }

    /**
     * @param a element to add
     * @param b element to add
     * @return a + b in GF(size)
     */
    public int add(int a, int b) {
        // Elements are integers mod size; e.g. in GF(929), add(928, 2) is 1.
        return (a + b) % size;
    }

    /**
     * @param a element to subtract
     * @param b element to subtract
     * @return a - b in GF(size)
     */
    public int subtract(int a, int b) {
        // Adding size first keeps the result non-negative for inputs in range; subtract(1, 2) in
        // GF(929) is 928.
        return (size + a - b) % size;
    }

    /**
     * @param a element to invert; must not be 0
     * @return multiplicative inverse of a
     */
    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Exponents repeat every size - 1, so the inverse is exp(size - 1 - log a); inverse(3) in
        // GF(929) is expTable[927].
        return expTable[size - logTable[a] - 1];
    }

    /**
     * @param a first element to multiply
     * @param b second element to multiply
     * @return a * b in GF(size)
     */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Exponents add modulo size - 1; multiply(3, 9) is expTable[1 + 2], which is 27.
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    public int exp(int a) {
        // Valid exponents are 0 to size - 1; larger values throw ArrayIndexOutOfBoundsException.
        return expTable[a];
    }

    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    public int getSize() {
        return size;
    }

    /**
     * The field with 929 elements.
     */
    public static final GaloisField DATA_MATRIX_FIELD = new GaloisField(929, 3);

}
