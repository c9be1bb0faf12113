/*
 * Draws one move node of the tree. It paints an optional highlight and a stone coloured by the
 * node's B or W value. It adds optional connector lines on each side and a label in the
 * contrasting colour. The label is the move number, or the depth when the number is 0 or less. A
 * red underline marks a non-empty C property. hasLeftLine and hasRightLine are only read here.
 */
package app.tree;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import app.game.SgfNode2;

public final class TreeNodeElement implements NodeElement {
	public boolean hasLeftLine;
	public boolean hasRightLine;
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
		float f2 = (2.0f * f) / 5.0f;
		String bw2 = this.node.getColor();
		// Only B and W change the colour. Any other value leaves the paint at whatever colour it
		// last held.
		if (!bw2.equals("B")) {
			if (bw2.equals("W")) {
				this.paint.setColor(-1);
			}
		} else {
			this.paint.setColor(Color.parseColor("#FF333333"));
		}
		this.paint.setStyle(Paint.Style.FILL);
		float f3 = f / 2.0f;
		float f4 = height / 2.0f;
		canvas.drawCircle(f3, f4, f2, this.paint);
		this.paint.setColor(-16777216);
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeWidth(2.0f);
		canvas.drawCircle(f3, f4, f2, this.paint);
		if (this.hasLeftLine) {
			// The left line runs from the cell edge to the circle. At width 50 with radius 20,
			// that is x 0 to x 5.
			canvas.drawLine(0.0f, f4, (f - (2.0f * f2)) / 2.0f, f4, this.paint);
		}
		if (this.hasRightLine) {
			canvas.drawLine(f - ((f - (f2 * 2.0f)) / 2.0f), f4, f, f4, this.paint);
		}
		String bw3 = this.node.getColor();
		if (!bw3.equals("B")) {
			if (bw3.equals("W")) {
				this.paint.setColor(-16777216);
			}
		} else {
			this.paint.setColor(-1);
		}
		this.paint.setStyle(Paint.Style.FILL);
		String string = this.node.moveNumber > 0 ? String.valueOf(this.node.moveNumber) : String.valueOf(this.node.depth);
		float f5 = 2.5f;
		// Longer labels get a larger divisor and so a smaller text size. One character uses
		// width/2, two use width/2.25, and three or more use width/2.5. At width 45 these give
		// 22.5, 20 and 18 px.
		if (string.length() <= 1) {
			f5 = 2.0f;
		} else if (string.length() <= 2) {
			f5 = 2.25f;
		}
		this.paint.setTextSize(f / f5);
		float measureText = this.paint.measureText(string);
		this.paint.getTextBounds(string, 0, string.length(), this.textBounds);
		canvas.drawText(string, (f - measureText) / 2.0f, (height + this.textBounds.height()) / 2.0f, this.paint);
		// Nodes with a non-empty comment get a red underline
		if (this.node.hasProperty("C") && !TextUtils.isEmpty(this.node.getProperty("C"))) {
			this.paint.setColor(-65536);
			this.paint.setStrokeWidth(4.0f);
			// The underline lies on the bottom edge. Its 4 px stroke is centred there, so half of
			// it falls below the cell.
			canvas.drawLine(0.0f, height, f, height, this.paint);
		}
	}

	@Override
	public SgfNode2 getNode() {
		return this.node;
	}

	public String toString() {
		return "TreeNodeElement{mNode=" + this.node + "}";
	}
}
