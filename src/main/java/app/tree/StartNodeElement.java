/*
 * Draws the tree's start cell. It paints an optional highlight fill, then a filled circle with a 2
 * px outline. It adds a line from the circle's right edge to the cell edge and a centred letter S.
 * The adapter sets highlighted before the cell is shown, and the paint is created on the first
 * draw and reused.
 */
package app.tree;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.game.SgfNode2;

public final class StartNodeElement implements NodeElement {
	public boolean highlighted;
	public SgfNode2 node;
	public Paint paint;
	public final Rect textBounds = new Rect();

	@Override
	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}


	@Override
	public void draw(Canvas canvas, int width, int height) {
		if (this.paint == null) {
			this.paint = new Paint(1);
		}
		if (this.highlighted) {
			this.paint.setColor(-16711681);
			this.paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0.0f, 0.0f, width, height, this.paint);
		}
		float f = width;
		// The radius is two fifths of the width, so a 50 px cell gets radius 20. Height does not
		// affect the size.
		float f2 = (2.0f * f) / 5.0f;
		this.paint.setColor(-256);
		this.paint.setStyle(Paint.Style.FILL);
		float f3 = f / 2.0f;
		float f4 = height / 2.0f;
		canvas.drawCircle(f3, f4, f2, this.paint);
		this.paint.setColor(-16777216);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2.0f);
		canvas.drawCircle(f3, f4, f2, this.paint);
		// The connector starts where the circle ends. At width 50 with radius 20, it runs from x
		// 45 to x 50.
		canvas.drawLine(f - ((f - (f2 * 2.0f)) / 2.0f), f4, f, f4, this.paint);
		this.paint.setColor(-16777216);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setTextSize(f3);
		float measureText = this.paint.measureText("S");
		this.paint.getTextBounds("S", 0, 1, this.textBounds);
		// The baseline is the vertical centre plus half the glyph height, which centres the letter
		// vertically.
		canvas.drawText("S", (f - measureText) / 2.0f, (height + this.textBounds.height()) / 2.0f, this.paint);
	}

	@Override
	public SgfNode2 getNode() {
		return this.node;
	}

	public String toString() {
		return "StartNodeElement{mNode=" + this.node + "}";
	}
}
