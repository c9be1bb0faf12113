package cn.garlavik.lib.go.tree;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.tree.TreeElement;

/** One cell of the move tree: paints its tree element over the whole cell; an empty cell stays blank. */
public class MoveTreeElementView extends View {
    public TreeElement stonePainter;

    public MoveTreeElementView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setStonePainter(TreeElement painter) {
        this.stonePainter = painter;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stonePainter != null) {
            stonePainter.draw(canvas, getWidth(), getHeight());
        }
    }
}
