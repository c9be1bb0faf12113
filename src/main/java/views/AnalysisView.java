package views;

import android.graphics.Bitmap;

import game.go.Intersection;
import icons.IconLibrary;

import java.util.ArrayList;
import java.util.List;

/**
 * The board that shows a game's analysis: its size, marks on points, the moves waiting to be
 * played, the winrates along the game, and a bitmap of it for sharing.
 */
public interface AnalysisView {
    void setBoardSize(int size);

    void onWinrateUpdate(ArrayList winrates);

    Bitmap captureBoardBitmap();

    void setPendingMoves(List moves);

    void clearMarkers();

    void addMarker(IconLibrary icon, Intersection point);
}
