package androidx.core.view;

import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import app.camera.PinchTracker;
import app.game.ui.ScorePanelController;
import app.prefs.PreferenceUtil;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.camera.CameraActivity;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.view.TerrainMapView;

import game.go.Chain;
import game.go.Intersection;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's touch listeners, chosen by kind (the class only stands under this package name):
 * 1 pinch-zooms the camera preview of a CameraActivity, 4 toggles groups dead or alive on the
 * terrain map of a ScorePanelController while the score is counted, 5 takes the board touches of
 * the guess screen's app.board.BoardPresenter. Any other kind leaves the event alone.
 */
public final class d_2 implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public d_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 1:
                return zoomPreview((CameraActivity) this.target, event);
            case 4:
                return toggleGroup((ScorePanelController) this.target, event);
            case 5:
                touchBoard((app.board.BoardPresenter) this.target, event);
                return true;
            default:
                return false;
        }
    }

    /**
     * Two fingers zoom: the spacing at the second finger's DOWN is kept in the tracker, and each
     * MOVE that widens or narrows it steps the camera zoom by one, within the supported range.
     */
    private static boolean zoomPreview(CameraActivity activity, MotionEvent event) {
        PinchTracker tracker = activity.frameProcessor;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() >= 2) {
            tracker.distance = PinchTracker.spacing(event);
            tracker.count = event.getPointerCount();
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
            float distance = PinchTracker.spacing(event);
            Camera camera = activity.camera;
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.isZoomSupported()) {
                    int zoom = parameters.getZoom();
                    if (distance > tracker.distance && zoom < parameters.getMaxZoom()) {
                        zoom++;
                    } else if (distance < tracker.distance && zoom > 0) {
                        zoom--;
                    }
                    parameters.setZoom(zoom);
                    camera.setParameters(parameters);
                }
            }
            tracker.distance = distance;
        } else if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            tracker.count = event.getPointerCount() - 1;
        }
        return true;
    }

    /**
     * Only while the score button is selected, a terrain map is shown and the counting mode is
     * checked (as on the photo-count screen): DOWN and MOVE highlight the point, UP flips the
     * active flag of the chain there and scores again, CANCEL clears the highlight. In every other
     * state the event passes on.
     */
    private static boolean toggleGroup(ScorePanelController panel, MotionEvent event) {
        TerrainMapView mapView = panel.terrainMapView;
        RadioGroup modeGroup = panel.modeGroup;
        boolean countingScore = panel.scoreButton.isSelected() && mapView.getTerrainMap() != null
                && modeGroup.getCheckedRadioButtonId() == R.id.counting_score;
        if (!countingScore) {
            return false;
        }
        Intersection touched = mapView.pointToIntersection(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mapView.setHighlightIntersection(touched);
                break;
            case MotionEvent.ACTION_UP:
                Chain chain = ((GameController) panel.getData()).gameState.board.chainAt(touched);
                if (chain != null) {
                    chain.active ^= true;
                }
                panel.updateScoreResult();
                mapView.setHighlightIntersection((Intersection) null);
                break;
            case MotionEvent.ACTION_CANCEL:
                mapView.setHighlightIntersection((Intersection) null);
                break;
        }
        return true;
    }

    /**
     * The board input of app.game.ui.BoardPresenter.handleTouch on the older presenter: touches
     * count only while isMoveLocked(); KEY_INPUT_METHOD 0 is tap twice, 1 place on release, 2
     * highlight only (the floating OK button confirms).
     */
    private static void touchBoard(app.board.BoardPresenter presenter, MotionEvent event) {
        BoardView boardView = (BoardView) presenter.boardView;
        GameController controller = (GameController) presenter.getData();
        Intersection point = boardView.getIntersectionAt(event.getX(), event.getY());
        if (!controller.isMoveLocked()) {
            return;
        }
        int inputMethod = PreferenceUtil.getInt("KEY_INPUT_METHOD", 0);
        int action = event.getAction();
        if (inputMethod == 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                Intersection highlight = boardView.getHighlightIntersection();
                if (point.equals(highlight)) {
                    Intrinsics.checkNotNull(highlight);
                    if (controller.canPlaceStone(highlight)) {
                        boardView.setHighlightIntersection(null);
                    }
                } else {
                    boardView.setHighlightIntersection(point);
                }
            } else if (action == MotionEvent.ACTION_MOVE && boardView.getHighlightIntersection() != null) {
                boardView.setHighlightIntersection(point);
            }
        } else if (inputMethod == 1) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                boardView.setHighlightIntersection(point);
            } else if (action == MotionEvent.ACTION_UP) {
                if (controller.canPlaceStone(point)) {
                    boardView.setHighlightIntersection(null);
                }
            } else if (action == MotionEvent.ACTION_CANCEL) {
                boardView.setHighlightIntersection(null);
            }
        } else if (inputMethod == 2) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                boardView.setHighlightIntersection(point);
            }
        }
    }
}
