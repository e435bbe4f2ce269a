/*
 * Image entry identified by its path, with equality and hashing that both ignore letter case in
 * that path.
 */
package com.obvetro.retouch.model;

public class ImageInfo {
	public String path;
	public String name;
	public long time;
	public boolean selected = false;

	public ImageInfo() {
	}

	public ImageInfo(String path, String name, long time) {
		this.path = path;
		this.name = name;
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		try {
			// An object of another type throws inside this cast and ends in identity comparison,
			// so it never counts as equal.
			ImageInfo other = (ImageInfo) o;
			return path == null ? other.path == null : path.equalsIgnoreCase(other.path);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		int h = 0;
		if (path != null) {
			for (int i = 0; i < path.length(); i++) {
				// Folds each character through upper and then lower case, so paths that
				// equalsIgnoreCase treats as equal, such as "A.JPG" and "a.jpg", get the same
				// hash.
				h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
			}
		}
		return h;
	}

}
