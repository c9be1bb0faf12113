package app.listener;

import android.graphics.Bitmap;

import app.game.SgfNode2;

/**
 * The heat map layer over the board: per-point policy, value, lead, playouts and order from the
 * engine, one highlighted point, and a bitmap of the layer for sharing.
 */
public interface HeatMapCallbacks {
    void updateHeatMap(float[] policy, float[] value, float[] lead, int[] playouts, int[] order);

    void highlightPosition(int position);

    void clearHeatMap();

    void onBoardSizeChanged(int size);

    Bitmap captureHeatMap();

    void onNodeChanged(SgfNode2 node);
}
