package reedsolomon;

/**
 * <p>
 * Represents a polynomial whose coefficients are elements of a GF.
 * </p>
 */
public final class Polynomial {

	public final GaloisField field;
	public final int[] coefficients;

	/**
	 * @param field the {@link GaloisField} instance representing the field to
	 *  use to perform computations
	 * @param coefficients coefficients as ints representing elements of GF(size), arranged
	 *  from most significant (highest-power term) coefficient to least significant
	 * @throws IllegalArgumentException if coefficients is empty
	 */
	public Polynomial(final GaloisField field, final int[] coefficients) {
		if (coefficients.length == 0) {
			throw new IllegalArgumentException();
		}
		this.field = field;
		final int coefficientsLength = coefficients.length;
		// Leading zeros are stripped, so coefficients[0] is nonzero unless the polynomial is
		// exactly 0. For example, {0,0,5,1} becomes {5,1} and {0,0} becomes {0}.
		if (coefficientsLength > 1 && coefficients[0] == 0) {
			// Leading term must be non-zero for anything except the constant
			// polynomial "0"
			int firstNonZero = 1;
			while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
				firstNonZero++;
			}
			if (firstNonZero == coefficientsLength) {
				this.coefficients = new int[] { 0 };
			} else {
				this.coefficients = new int[coefficientsLength - firstNonZero];
				System.arraycopy(coefficients, firstNonZero, this.coefficients, 0, this.coefficients.length);
			}
		} else {
			// Stored without copying, so callers must not change the array afterwards.
			this.coefficients = coefficients;
		}
	}

	/**
	 * @return whether this is the zero polynomial
	 */
	public boolean isZero() {
		// Relies on the constructor rule that only the zero polynomial has a leading 0.
		return this.coefficients[0] == 0;
	}

	/**
	 * @return sum of this and other
	 * @throws IllegalArgumentException if other's field does not match this field
	 */
	public Polynomial add(final Polynomial other) {
		// GaloisField does not override equals, so this is a reference identity check.
		if (!this.field.equals(other.field)) {
			throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
		}
		if (isZero()) {
			return other;
		}
		if (other.isZero()) {
			return this;
		}

		int[] smallerCoefficients = this.coefficients;
		int[] largerCoefficients = other.coefficients;
		// Operands are aligned at the low-order end. For example, {1,2,3} + {4,5} gives {1, 2^4,
		// 3^5}.
		if (smallerCoefficients.length > largerCoefficients.length) {
			final int[] temp = smallerCoefficients;
			smallerCoefficients = largerCoefficients;
			largerCoefficients = temp;
		}
		final int[] sumDiff = new int[largerCoefficients.length];
		final int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
		// Copy high-order terms only found in higher-degree polynomial's
		// coefficients
		System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);

		for (int i = lengthDiff; i < largerCoefficients.length; i++) {
			// Addition in this field is XOR. The constructor renormalises the result if the
			// leading terms cancel.
			sumDiff[i] = smallerCoefficients[i - lengthDiff] ^ largerCoefficients[i];
		}
		return new Polynomial(this.field, sumDiff);
	}

	/**
	 * @return this * (coefficient * x^degree)
	 */
	public Polynomial multiplyByMonomial(final int degree, final int coefficient) {
		if (degree < 0) {
			throw new IllegalArgumentException();
		}
		// A zero coefficient returns the field's shared zero polynomial.
		if (coefficient == 0) {
			return this.field.zero;
		}
		final int size = this.coefficients.length;
		// The trailing degree entries stay 0, which shifts every term up by degree powers of x.
		final int[] product = new int[size + degree];
		for (int i = 0; i < size; i++) {
			product[i] = this.field.multiply(this.coefficients[i], coefficient);
		}
		return new Polynomial(this.field, product);
	}
	
	@Override
	public String toString() {
		if (isZero()) {
			return "0";
		}
		final StringBuilder result = new StringBuilder(8 * (this.coefficients.length - 1));
		for (int degree = this.coefficients.length - 1; degree >= 0; degree--) {
			int coefficient = this.coefficients[this.coefficients.length - 1 - degree];
			if (coefficient != 0) {
				if (coefficient < 0) {
					if (degree == this.coefficients.length - 1) {
						result.append("-");
					} else {
						result.append(" - ");
					}
					coefficient = -coefficient;
				} else {
					if (result.length() > 0) {
						result.append(" + ");
					}
				}
				// The coefficient is written only for the constant term or when it is not 1.
				// Coefficient 4 with logTable value 2 at degree 3 prints "a^2x^3".
				if (degree == 0 || coefficient != 1) {
					if (coefficient == 0) {
						throw new IllegalArgumentException();
					}
					final int alphaPower = this.field.logTable[coefficient];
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
