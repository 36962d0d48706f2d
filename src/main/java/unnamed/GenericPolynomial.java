/*
 * Polynomial over a GenericGF field, with coefficients stored highest degree first. The
 * constructor strips leading zeros, so the zero polynomial is always {0} and every other
 * polynomial has a non-zero first coefficient. Sums, products and scaling build new instances
 * whose terms are combined with GenericGF.addOrSubtract and field.multiply. divide does long
 * division by removing the remainder's leading term over and over. evaluateAt uses Horner's rule.
 */
package unnamed;

public final class GenericPolynomial {
    public final int[] coefficients;

    public final GenericGF field;

    public GenericPolynomial(GenericGF field, int[] coefficients) {
        // An empty array is rejected because isZero and getCoefficient index into it.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Example: {0,0,5,1} gives firstNonZero 2 and is stored as {5,1}, that is 5x+1, while
        // {0,0} becomes {0}.
        if (coefficientsLength > 1 && coefficients[0] == 0) {
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                        firstNonZero,
                        this.coefficients,
                        0,
                        this.coefficients.length);
            }
        } else {
            // When nothing is stripped, the caller's array is kept as it is, so later writes to it
            // change this polynomial.
            this.coefficients = coefficients;
        }
    }

    public GenericPolynomial addOrSubtract(GenericPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }

        // The arrays are aligned at the low-degree end. For this {a,b,c} and other {d,e},
        // lengthDiff is 1 and the sum is {a, b+d, c+e}; the constructor removes any leading zeros
        // left by cancellation.
        int[] smallerCoefficients = this.coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = GenericGF.addOrSubtract(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }

        return new GenericPolynomial(field, sumDiff);
    }

    /**
     * @return two polynomials: {quotient, remainder}
     */
    public GenericPolynomial[] divide(GenericPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (other.isZero()) {
            throw new IllegalArgumentException("Divide by 0");
        }

        GenericPolynomial quotient = field.getZero();
        GenericPolynomial remainder = this;

        // The divisor is normalized and non-zero, so its leading coefficient is non-zero and can
        // be inverted once; each step then needs only a multiplication.
        int denominatorLeadingTerm = other.getCoefficient(other.getDegree());
        int inverseDenominatorLeadingTerm = field.inverse(denominatorLeadingTerm);

        // scale makes the shifted divisor's leading coefficient equal the remainder's, so
        // addOrSubtract removes that term. The loop stops once the remainder is zero or of lower
        // degree than the divisor.
        while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
            int degreeDifference = remainder.getDegree() - other.getDegree();
            int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
            GenericPolynomial term = other.multiplyByMonomial(degreeDifference, scale);
            GenericPolynomial iterationQuotient = field.buildMonomial(degreeDifference, scale);
            quotient = quotient.addOrSubtract(iterationQuotient);
            remainder = remainder.addOrSubtract(term);
        }

        return new GenericPolynomial[]{quotient, remainder};
    }

    public int evaluateAt(int a) {
        if (a == 0) {
            // Just return the x^0 coefficient
            return getCoefficient(0);
        }
        int[] coefficients = this.coefficients;
        int size = coefficients.length;
        if (a == 1) {
            // Just the sum of the coefficients
            int result = 0;
            for (int i = 0; i < size; i++) {
                int coefficient = coefficients[i];
                result = GenericGF.addOrSubtract(result, coefficient);
            }
            return result;
        }
        // Horner's rule from the highest coefficient: {2,3,1} at a is evaluated as ((2·a)+3)·a+1.
        int result = coefficients[0];
        for (int i = 1; i < size; i++) {
            result = GenericGF.addOrSubtract(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    public int getCoefficient(int degree) {
        // Degree 0 is the last element. A degree above getDegree() indexes before the start of the
        // array and throws.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int[] getCoefficients() {
        return coefficients;
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        // Only index 0 is checked; this works because the constructor reduces any polynomial with
        // a leading zero to {0}.
        return coefficients[0] == 0;
    }

    /**
     * @return this polynomial with every coefficient multiplied by the scalar.
     */
    public GenericPolynomial scale(int scalar) {
        if (scalar == 0) {
            return field.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GenericPolynomial(field, product);
    }

    /**
     * @return product of two polynomials.
     */
    public GenericPolynomial multiply(GenericPolynomial other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero() || other.isZero()) {
            return field.getZero();
        }
        int[] aCoefficients = this.coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // Degrees add, so a 2-term by 3-term product has 4 coefficients. Index i+j collects every
        // pair whose degrees sum to the same value.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = aCoefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = GenericGF.addOrSubtract(product[i + j],
                        field.multiply(aCoeff, bCoefficients[j]));
            }
        }
        return new GenericPolynomial(field, product);
    }

    public GenericPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.getZero();
        }
        int size = coefficients.length;
        // The extra degree slots at the low end are left at Java's default 0, which multiplies by
        // x^degree. Example: {1,2} with degree 2 and coefficient c becomes {c, 2·c, 0, 0}.
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GenericPolynomial(field, product);
    }

    @Override
    public String toString() {
        // Terms are printed from the highest degree down, with each coefficient written as a power
        // of the generator taken from field.log.
        StringBuilder result = new StringBuilder(8 * getDegree());
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                // A coefficient of 1 is printed only on the constant term, for example x^2 + a^5x
                // + 1.
                if (degree == 0 || coefficient != 1) {
                    int alphaPower = field.log(coefficient);
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower == 1) {
                        result.append('a');
                    } else {
                        result.append("a^");
                        result.append(alphaPower);
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
