/*
 * Turns touches into board edits and score-map toggles for PhotoCountActivity, with caseId
 * choosing the behaviour. Case 0 works on the activity's BoardView in two presses: a press on a
 * new point only highlights it, and a second press on the highlighted point hands it to the
 * GameController, whose nodeCount decides the edit. The default branch acts only while scoreBtn is
 * selected. It maps touches on the TerrainMapView to chains and flips their active flag when
 * counting score, then refreshes the shown result. Every view field is read from the activity on
 * each event, and a null one throws the uninitialized-property exception that names it.
 */
package app.photocount.handlers;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;

import app.board.tasks.GameController;
import kotlin.collections.CollectionsKt;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.photocount.PhotoCountActivity;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.view.TerrainMapView;

import game.go.Chain;
import game.go.Intersection;

import kotlin.jvm.internal.Intrinsics;

/**
 * caseId 0 selects the board-editing branch and any other value selects the territory-map branch.
 * Neither field changes after construction, so one listener always behaves the same way.
 */
public final class BoardTouchListener implements View.OnTouchListener {

    public final PhotoCountActivity activity;
    public final int caseId;

    public BoardTouchListener(PhotoCountActivity photoCountActivity, int i) {
        this.caseId = i;
        this.activity = photoCountActivity;
    }

    /**
     * Returns whether the event is consumed. In case 0, moves, ups and presses that change the
     * highlight return true, while a press that applies an edit returns false. In the default
     * branch, only events seen in counting-score mode return true.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int caseId = this.caseId;
        PhotoCountActivity photoCountActivity = this.activity;
        boolean handled = false;
        switch (caseId) {
            case 0:
                BoardView boardView3 = photoCountActivity.boardView;
                if (boardView3 != null) {
                    // The touch pixel is mapped to a board point before the action is checked, so
                    // every branch below uses the same point.
                    Intersection intersection = boardView3.getIntersectionAt(motionEvent.getX(), motionEvent.getY());
                    int action = motionEvent.getAction();
                    // Action 0 is MotionEvent.ACTION_DOWN and 2 is ACTION_MOVE. Up, cancel and any
                    // other action fall through with nothing changed but still report the event as
                    // handled.
                    if (action != 0) {
                        if (action == 2) {
                            BoardView boardView4 = photoCountActivity.boardView;
                            if (boardView4 != null) {
                                // A drag moves the highlight only once one exists, so a drag that
                                // starts with nothing highlighted leaves the board untouched.
                                // Otherwise the highlight follows the finger, and the next press
                                // on that point applies the edit.
                                if (boardView4.getHighlightIntersection() != null) {
                                    BoardView boardView5 = photoCountActivity.boardView;
                                    if (boardView5 != null) {
                                        boardView5.setHighlightIntersection(intersection);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                                        throw null;
                                    }
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                                throw null;
                            }
                        }
                        handled = true;
                    } else {
                        BoardView boardView6 = photoCountActivity.boardView;
                        if (boardView6 != null) {
                            Intersection highlightIntersection = boardView6.getHighlightIntersection();
                            // A press on the point that is already highlighted confirms it. For
                            // example, the first press on a point goes to the else branch and only
                            // highlights it; a second press on the same point reaches this branch
                            // and edits the game.
                            if (intersection.equals(highlightIntersection)) {
                                GameController gameController = photoCountActivity.gameHolder;
                                // The edit mode (nodeCount) 0 plays a move, with the flag true unless
                                // currentColor() is -1. Mode 1 places a stone with true and mode 2
                                // with false. Any other value removes the stone at the point.
                                int mode = gameController.nodeCount;
                                boolean changed = mode != 0 ? mode != 1 ? mode != 2 ? gameController.removeStones(CollectionsKt.arrayListOf(new Intersection[]{highlightIntersection})) : gameController.placeStone(highlightIntersection, false) : gameController.placeStone(highlightIntersection, true) : gameController.playMove(highlightIntersection, photoCountActivity.getGoGame().currentColor() != -1);
                                // The highlight is cleared only when the controller reports a
                                // change. A rejected move or placement leaves the point
                                // highlighted, and a further press on it tries the edit again.
                                if (changed) {
                                    BoardView boardView7 = photoCountActivity.boardView;
                                    if (boardView7 != null) {
                                        boardView7.setHighlightIntersection((Intersection) null);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("boardView");
                                        throw null;
                                    }
                                }
                            } else {
                                // A press on a different point moves the highlight there without
                                // editing, so each edit needs two presses on the same point.
                                BoardView boardView8 = photoCountActivity.boardView;
                                if (boardView8 != null) {
                                    boardView8.setHighlightIntersection(intersection);
                                    handled = true;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        }
                    }
                    return handled;
                }
                Intrinsics.throwUninitializedPropertyAccessException("boardView");
                throw null;
            default:
                // Touches on the territory map do nothing unless scoreBtn is selected, and the
                // field is checked before its value is read.
                if (photoCountActivity.scoreBtn != null) {
                    View view2 = photoCountActivity.scoreBtn;
                    if (view2 != null) {
                        boolean countingScore = false;
                        if (view2.isSelected()) {
                            TerrainMapView terrainMapView3 = photoCountActivity.terrainMapView;
                            if (terrainMapView3 != null) {
                                // Chain toggling needs a terrain map that has already been drawn
                                // and the counting_score radio button checked. With another button
                                // checked, or before any map exists, countingScore stays false and
                                // every event is ignored and left unconsumed.
                                if (terrainMapView3.getTerrainMap() != null) {
                                    RadioGroup radioGroup = photoCountActivity.territoryMode;
                                    if (radioGroup != null) {
                                        if (radioGroup.getCheckedRadioButtonId() == R.id.counting_score) {
                                            countingScore = true;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("territoryMode");
                                        throw null;
                                    }
                                }
                                TerrainMapView terrainMapView4 = photoCountActivity.terrainMapView;
                                if (terrainMapView4 != null) {
                                    // pointToIntersection converts the touch position into a board
                                    // point in the map view's own coordinates, which can differ
                                    // from the BoardView's.
                                    Intersection touched = terrainMapView4.pointToIntersection(motionEvent.getX(), motionEvent.getY());
                                    if (countingScore) {
                                        int action2 = motionEvent.getAction();
                                        // Actions 0 (down) and 2 (move) highlight the point under
                                        // the finger, 3 (cancel) clears the highlight, and only 1
                                        // (up) toggles a chain. So when the finger is dragged
                                        // before lifting, the chain toggled is the one where the
                                        // finger ends.
                                        if (action2 == 0) {
                                            TerrainMapView terrainMapView5 = photoCountActivity.terrainMapView;
                                            if (terrainMapView5 != null) {
                                                terrainMapView5.setHighlightIntersection(touched);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                                                throw null;
                                            }
                                        } else if (action2 == 1) {
                                            // XOR with true flips the chain's active flag, so
                                            // tapping the same group twice restores it. When
                                            // chainAt returns null, the flip is skipped but
                                            // showScoreResult still runs and the highlight is
                                            // still cleared.
                                            Chain chainAt = photoCountActivity.getGoGame().chainAt(touched);
                                            if (chainAt != null) {
                                                chainAt.active ^= true;
                                            }
                                            photoCountActivity.showScoreResult();
                                            TerrainMapView terrainMapView6 = photoCountActivity.terrainMapView;
                                            if (terrainMapView6 != null) {
                                                terrainMapView6.setHighlightIntersection((Intersection) null);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                                                throw null;
                                            }
                                        } else if (action2 == 2) {
                                            TerrainMapView terrainMapView7 = photoCountActivity.terrainMapView;
                                            if (terrainMapView7 != null) {
                                                terrainMapView7.setHighlightIntersection(touched);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                                                throw null;
                                            }
                                        } else if (action2 == 3) {
                                            TerrainMapView terrainMapView8 = photoCountActivity.terrainMapView;
                                            if (terrainMapView8 != null) {
                                                terrainMapView8.setHighlightIntersection((Intersection) null);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                                                throw null;
                                            }
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                                throw null;
                            }
                        } else {
                            TerrainMapView terrainMapView9 = photoCountActivity.terrainMapView;
                            if (terrainMapView9 != null) {
                                Intersection touched2 = terrainMapView9.pointToIntersection(motionEvent.getX(), motionEvent.getY());
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
                                throw null;
                            }
                        }
                        return countingScore;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("scoreBtn");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("scoreBtn");
                throw null;
        }
    }
}
