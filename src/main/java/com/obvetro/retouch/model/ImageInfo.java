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
		try {
			ImageInfo other = (ImageInfo) o;
			return path.equalsIgnoreCase(other.path);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return super.equals(o);
	}

}
