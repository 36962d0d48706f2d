/*
 * Polynomial over a GaloisField, with coefficients stored highest-degree first and normalized so
 * that only the constant zero starts with 0. Each operation delegates element arithmetic to the
 * field and returns a new instance, or this or other when an operand makes the result trivial.
 * add, subtract, multiply and divide reject operands from a different field. divide does long
 * division built on multiplyByMonomial, monomial, add and subtract.
 */
package unnamed;

public final class GenericPoly {

	public final GaloisField field;
	public final int[] coefficients;

	/**
	 * @param field the {@link GaloisField} instance representing the field to use to perform computations
	 * @param coefficients coefficients as ints representing elements of the field, arranged
	 *  from most significant (highest-power term) coefficient to least significant
	 * @throws IllegalArgumentException if coefficients is empty
	 */
	public GenericPoly(GaloisField field, int[] coefficients) {
		if (coefficients.length == 0) {
			throw new IllegalArgumentException();
		}
		this.field = field;
		int coefficientsLength = coefficients.length;
		// Strips leading zeros. Example: [0,0,3,1] gives firstNonZero 2 and becomes [3,1], while
		// [0,0] becomes [0]. Without stripping, the given array is stored as is.
		if (coefficientsLength > 1 && coefficients[0] == 0) {
			// Leading term must be non-zero for anything except the constant polynomial "0"
			int firstNonZero = 1;
			while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
				firstNonZero++;
			}
			if (firstNonZero == coefficientsLength) {
				this.coefficients = new int[]{0};
			} else {
				this.coefficients = new int[coefficientsLength - firstNonZero];
				System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
			}
		} else {
			this.coefficients = coefficients;
		}
	}

	public int[] getCoefficients() {
		return coefficients;
	}

	/**
	 * @return degree of this polynomial
	 */
	public int getDegree() {
		return coefficients.length - 1;
	}

	/**
	 * @return true if this polynomial is the monomial "0"
	 */
	public boolean isZero() {
		// Relies on the constructor's normalization: a leading 0 can only mean the zero
		// polynomial.
		return coefficients[0] == 0;
	}

	/**
	 * @return coefficient of x^degree term in this polynomial
	 */
	public int getCoefficient(int degree) {
		// Indexes from the end. For [3,1], degree 0 reads index 1, giving 1, and degree 1 reads
		// index 0, giving 3. A degree above getDegree() goes out of bounds.
		return coefficients[coefficients.length - 1 - degree];
	}

	/**
	 * @return evaluation of this polynomial at a given point
	 */
	public int evaluateAt(int a) {
		int result;
		if (a == 0) {
			// Just return the x^0 coefficient
			result = getCoefficient(0);
		} else if (a == 1) {
			// Just the sum of the coefficients
			result = 0;
			for (int coefficient : coefficients) {
				result = field.add(result, coefficient);
			}
		} else {
			// Horner's rule. For [3,1] at a, the result is 3, then field.add(field.multiply(a,3),
			// 1).
			result = coefficients[0];
			for (int i = 1; i < coefficients.length; i++) {
				result = field.add(field.multiply(a, result), coefficients[i]);
			}
		}
		return result;
	}

	public GenericPoly add(GenericPoly other) {
		if (!field.equals(other.field)) {
			throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
		}
		if (isZero()) {
			return other;
		}
		if (other.isZero()) {
			return this;
		}

		int[] smallerCoefficients = coefficients;
		int[] largerCoefficients = other.coefficients;
		// Swaps so that smallerCoefficients is the shorter array. The higher-order terms of the
		// longer one are copied unchanged, and the aligned tail is added. Example: [1,2,3] + [4,5]
		// has lengthDiff 1 and gives [1, 2+4, 3+5] with field addition.
		if (smallerCoefficients.length > largerCoefficients.length) {
			int[] temp = smallerCoefficients;
			smallerCoefficients = largerCoefficients;
			largerCoefficients = temp;
		}
		int[] sumDiff = new int[largerCoefficients.length];
		int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
		System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

		for (int i = lengthDiff; i < largerCoefficients.length; i++) {
			sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
		}

		return new GenericPoly(field, sumDiff);
	}

	public GenericPoly subtract(GenericPoly other) {
		if (!field.equals(other.field)) {
			throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
		}
		if (other.isZero()) {
			return this;
		}
		// Subtraction is addition of the negation, where each coefficient becomes
		// field.subtract(0, c).
		return add(other.negate());
	}

	public GenericPoly multiply(GenericPoly other) {
		if (!this.field.equals(other.field)) {
			throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
		}
		if (isZero() || other.isZero()) {
			return field.getZero();
		}
		// Schoolbook product: term i of this times term j of other accumulates into index i+j. The
		// lengths give degree a+b.
		int[] aCoefficients = coefficients, bCoefficients = other.coefficients, product = new int[aCoefficients.length + bCoefficients.length - 1];
		for (int i = 0; i < aCoefficients.length; i++) {
			int aCoeff = aCoefficients[i];
			for (int j = 0; j < bCoefficients.length; j++) {
				product[i + j] = field.add(product[i + j], field.multiply(aCoeff, bCoefficients[j]));
			}
		}
		return new GenericPoly(field, product);
	}

	public GenericPoly negate() {
		int size = coefficients.length;
		int[] negativeCoefficients = new int[size];
		for (int i = 0; i < size; i++) {
			negativeCoefficients[i] = field.subtract(0, coefficients[i]);
		}
		return new GenericPoly(field, negativeCoefficients);
	}

	public GenericPoly scale(int scalar) {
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
		return new GenericPoly(field, product);
	}

	public GenericPoly multiplyByMonomial(int degree, int coefficient) {
		if (degree < 0) {
			throw new IllegalArgumentException();
		}
		if (coefficient == 0) {
			return field.getZero();
		}
		int size = coefficients.length;
		// The extra degree slots stay 0, shifting by x^degree. Example: [3,1] with degree 2 and
		// coefficient c gives [3c, c, 0, 0].
		int[] product = new int[size + degree];
		for (int i = 0; i < size; i++) {
			product[i] = field.multiply(coefficients[i], coefficient);
		}
		return new GenericPoly(field, product);
	}

	public GenericPoly[] divide(GenericPoly other) {
		if (!field.equals(other.field)) {
			throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
		}
		if (other.isZero()) {
			throw new IllegalArgumentException("Divide by 0");
		}

		GenericPoly quotient = field.getZero();
		GenericPoly remainder = this;

		int denominatorLeadingTerm = other.getCoefficient(other.getDegree());
		int inverseDenominatorLeadingTerm = field.inverse(denominatorLeadingTerm);

		// Each pass cancels the remainder's leading term with a scaled shift of the divisor and
		// adds the matching monomial to the quotient. It ends once the remainder is zero or of
		// lower degree than the divisor.
		while (remainder.getDegree() >= other.getDegree() && !remainder.isZero()) {
			int degreeDifference = remainder.getDegree() - other.getDegree();
			int scale = field.multiply(remainder.getCoefficient(remainder.getDegree()), inverseDenominatorLeadingTerm);
			GenericPoly term = other.multiplyByMonomial(degreeDifference, scale);
			GenericPoly iterationQuotient = field.monomial(degreeDifference, scale);
			quotient = quotient.add(iterationQuotient);
			remainder = remainder.subtract(term);
		}

		return new GenericPoly[] { quotient, remainder };
	}

	@Override
	public String toString() {
		// Terms are written highest degree first and zero terms are skipped. A negative
		// coefficient prints " - " and its absolute value, even as the first term. A coefficient
		// of 1 is omitted except on the constant term.
		StringBuilder result = new StringBuilder(getDegree() * 8);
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
				if (degree == 0 || coefficient != 1) {
					result.append(coefficient);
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
