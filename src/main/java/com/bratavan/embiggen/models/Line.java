/*
 * Mutable holder for one line's text, chosen text size and measured pixel bounds.
 */
package com.bratavan.embiggen.models;

import android.graphics.Rect;

public class Line {
	public String Text;
	public int TextSize;
	public Rect Bounds;
}
