package reedsolomon;

import java.util.ArrayList;

/**
 * 缓存
 */
public final class GeneratorPolyCache {
	/**
	 * Index 0 always holds the constant polynomial 1, added by the constructor.
	 */
	public final ArrayList polys = new ArrayList();

	/**
	 * Create a generator polynomial cache associated with Galois Field object.
	 */
	public GeneratorPolyCache(final GaloisField field) {
		// Start with the base polynomial 1.
		this.polys.add(new Polynomial(field, new int[] { 1 }));
	}
}
