package reedsolomon;

public final class GaloisField {
	public static final GaloisField QR_CODE_FIELD;

	public final int[] expTable;
	public final int[] logTable;
	public final Polynomial zero;

	public final int primitivePolynomial;
	public final int size;
	public final int generatorBase;

	static {
		// Only QR_CODE_FIELD keeps its instance. The other fields are built when the class loads
		// and then dropped.
		new GaloisField(4201, 4096, 1);
		new GaloisField(1033, 1024, 1);
		new GaloisField(67, 64, 1);
		new GaloisField(19, 16, 1);
		QR_CODE_FIELD = new GaloisField(0x11d, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
		new GaloisField(301, 256, 1);
	}

	/**
	 * Create a representation of GF(size) using the given primitive
	 * polynomial.
	 * 
	 * @param primitivePolynomial
	 *            irreducible polynomial whose coefficients are represented by
	 *            the bits of an int, where the least-significant bit represents
	 *            the constant coefficient
	 * @param size
	 *            the size of the field
	 * @param generatorBase
	 *            the generator base, 0 or 1
	 */
	public GaloisField(final int primitivePolynomial, final int size, final int generatorBase) {
		this.primitivePolynomial = primitivePolynomial;
		this.size = size;
		this.generatorBase = generatorBase;
		
		this.expTable = new int[size];
		this.logTable = new int[size];
		int x = 1;
		// Doubling with reduction. In GF(16) with 19 (x^4+x+1): 1, 2, 4, 8, then 16 xor 19 masked
		// to 15 gives 3, so expTable[4] is 3.
		for (int i = 0; i < size; i++) {
			this.expTable[i] = x;
			x *= 2; // we're assuming the generator alpha is 2
			if (x >= size) {
				x ^= primitivePolynomial;
				x &= size - 1;
			}
		}
		// Stops at size-2 because expTable[size-1] wraps back to 1. Including it would overwrite
		// logTable[1] with size-1.
		for (int i = 0; i < size - 1; i++) {
			this.logTable[this.expTable[i]] = i;
		}
		// logTable[0] == 0 but this should never be used
		this.zero = new Polynomial(this, new int[] { 0 });
		new Polynomial(this, new int[] { 1 });
	}


	@Override
	public String toString() {
		return "GF(0x" + Integer.toHexString(this.primitivePolynomial) + ',' + this.size + ')';
	}

	/**
	 * @return product of a and b in this field
	 */
	public int multiply(final int a, final int b) {
		// Zero has no logarithm, so it must be handled before the table lookup.
		if (a == 0 || b == 0) {
			return 0;
		}
		// Exponents add modulo size-1 because alpha^(size-1) is 1. In GF(256), logs 200 and 100
		// give 300 % 255 = 45.
		return this.expTable[(this.logTable[a] + this.logTable[b]) % (this.size - 1)];
	}
}
