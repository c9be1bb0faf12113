/*
 * Anything that can draw itself into one move-tree cell of a given pixel size.
 */
package app.tree;

import android.graphics.Canvas;

public interface TreeElement {
	void draw(Canvas canvas, int width, int height);
}
