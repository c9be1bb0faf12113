/*
 * Draws the connector lines that join move-tree nodes inside one grid cell, choosing the shape
 * from mType.
 */
package app.tree;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.download3.OrdinalUtil;

public final class GlueElement implements TreeElement {
	public int mType;
	public Paint paint;

	@Override
	public final void draw(Canvas canvas, int width, int height) {
		if (this.paint == null) {
			// The paint is created on the first draw with the anti-alias flag and reused after
			// that.
			this.paint = new Paint(1);
			this.paint.setColor(-16777216);
		}
		float halfWidth = width / 2.0F;
		// mType is 1-based: DIAGONAL, MULTIPLE, VERTICAL
		int prev = OrdinalUtil.previousOrdinal(mType);
		// A result of 0 draws a diagonal from the top centre to the middle of the right edge. 1
		// draws that diagonal plus a full-height centre line, and 2 draws only the centre line.
		// Any other value draws nothing.
		if (prev != 0) {
			if (prev != 1) {
				if (prev != 2) {
					return;
				}
				canvas.drawLine(halfWidth, 0.0F, halfWidth, height, this.paint);
			} else {
				float halfHeight = height / 2.0F;
				canvas.drawLine(halfWidth, 0.0F, halfWidth, height, this.paint);
				canvas.drawLine(halfWidth, 0.0F, width, halfHeight, this.paint);
			}
		} else {
			canvas.drawLine(halfWidth, 0.0F, width, height / 2.0F, this.paint);
		}
	}

	public final String toString() {
		// Only 1, 2 and 3 have names; any other value prints null.
		return "GlueElement{mType=" + (this.mType != 1 ? this.mType != 2 ? this.mType != 3 ? "null" : "VERTICAL" : "MULTIPLE" : "DIAGONAL") + '}';
	}
}
