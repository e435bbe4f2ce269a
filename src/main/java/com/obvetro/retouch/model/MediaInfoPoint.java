/*
 * Holds a Serializable copy of a RectF's left, top, right and bottom edges, which init copies from
 * the given rectangle.
 */
package com.obvetro.retouch.model;

import android.graphics.RectF;

import java.io.Serializable;

public class MediaInfoPoint implements Serializable {
	private static final long serialVersionUID = 1L;
	public float left;
	public float top;
	public float right;
	public float bottom;

	public void init(RectF rectf) {
		this.left = rectf.left;
		this.top = rectf.top;
		this.right = rectf.right;
		this.bottom = rectf.bottom;
	}
}
