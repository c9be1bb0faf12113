/*
 * Runs one UI update picked by an integer kind, casting the stored target and argument to the
 * types that kind expects and calling into them. The run method reads the three final fields and
 * switches on the kind; 0 to 11 have their own branches, and any other value falls through to the
 * default branch. Most branches refresh views from the game held by a GameController: the winrate
 * bar, the winrate and lead charts, the heat map, the similarity charts and move lists. Before
 * use, each view field is checked, and an unset one raises an uninitialized-property exception.
 */
package app.mainthread;

import android.app.Dialog;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.base.BaseActivity;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.hawkeye.BoardAnalysis;
import app.hawkeye2.SlipMoves;
import app.prefs.PreferenceUtil;
import app.review.GameInfoPresenter;
import app.review.HeatMapPresenter;
import app.review.SimilarAnalysisView;
import app.review.VariationPresenter;
import app.ui.SgfArchive;
import app.util.AppUtils;
import kotlin.text.StringsKt;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;
import cn.garlavik.aq.view.LeadChart;
import cn.garlavik.aq.view.SimilarOverallChart;
import cn.garlavik.aq.view.SimilarStageChart;
import cn.garlavik.aq.view.WinrateBar;
import cn.garlavik.aq.view.WinrateChart;
import cn.garlavik.lib.go.view.HeatMapView;

import game.go.Intersection;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;
import kotlin.Unit;

import app.game.ui.GameInfoView;
import app.game.ui.GameFragment;
import app.game.ui.GameScreen;
import app.game.ui.LiveGameModule;
import app.game.ui.MenuActionHandler;
import app.game.ui.MoveTreePanel;
import app.game.ui.TrendFragment;
import app.game.ui.VariationFragment;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

// Runs one of several UI actions, selected by kind, on the given target and argument.
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run; any value outside 0 to 11, negative ones included, reaches the
     * default branch.
     */
    public final int kind;
    /**
     * The object acted on; its runtime type is fixed by the kind, and a mismatched pairing fails
     * with a ClassCastException at the cast in that branch.
     */
    public final Object target;
    /**
     * The value the branch applies to the target; as with the target, the kind decides its
     * expected type.
     */
    public final Object arg;

    public DispatchRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object arg = this.arg;
        Object target = this.target;
        switch (kind) {
            // Resumes the coroutine continuation with Unit through kotlinx.coroutines'
            // resumeUndispatched, which resumes it in the current call instead of dispatching
            // again when the continuation runs on the given dispatcher.
            case 0:
                ((CancellableContinuation) target).resumeUndispatched((CoroutineDispatcher) arg, Unit.INSTANCE);
                return;
            case 1: {
                // Updates the winrate bar for the given node
                GameInfoView panel = (GameInfoView) target;
                SgfNode2 node = (SgfNode2) arg;
                // The game is needed both for the root's winrate and as the first argument to
                // updateWinrate.
                SgfGame game = ((GameController) panel.getData()).gameState.getGame();
                // The root node is given the game's winrate (the root's stats live on the game). A
                // negative value means no winrate is known.
                if ((node.isRoot() ? game : node).getWinrate() >= 0) {
                    WinrateBar winrateBar = panel.winrateBar;
                    if (winrateBar == null) {
                        // The throw null after the helper is never reached; it only marks the
                        // branch as ending so the compiler accepts the later use.
                        Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
                        throw null;
                    }
                    // The last argument is true only when the side to play is 1 (black): the node's winrate is then white's.
                    winrateBar.updateWinrate(game, node, ((GameController) panel.getData()).gameState.board.currentColor() == 1);
                } else if (((GameController) panel.getData()).gameState.isAnalysisMode() && !((GameController) panel.getData()).isEngineRunning()) {
                    WinrateBar winrateBar2 = panel.winrateBar;
                    if (winrateBar2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
                        throw null;
                    }
                    winrateBar2.resetWinrate();
                }
                return;
            }
            case 2: {
                LiveGameModule module = (LiveGameModule) target;
                // The game is stored before the preference check, so it is kept whether or not
                // auto refresh is on.
                module.currentGame = (SgfGame) arg;
                // The preference defaults to false, so with nothing stored the hint view is shown
                // instead of syncing.
                if (PreferenceUtil.prefs.getBoolean("KEY_LIVE_AUTO_REFRESH", false)) {
                    module.syncGameFromRoom();
                } else {
                    View view = module.liveUpdateHint;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("liveUpdateHint");
                        throw null;
                    }
                    view.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 3: {
                try {
                    GameFragment menu = (GameFragment) target;
                    String path = (String) arg;
                    // Archiving runs before resetGame, so the archive receives the controller
                    // while it still holds the game being replaced.
                    SgfArchive.INSTANCE.archive((GameController) menu.getData());
                    ((GameController) menu.getData()).resetGame();
                    GameController data = (GameController) menu.getData();
                    FileInputStream stream = new FileInputStream(path);
                    // The file at the path is decoded as UTF-8; if it cannot be opened, the
                    // FileNotFoundException reaches the catch below.
                    SgfGame sgf = SgfConverter.createFromInputStream(stream, "UTF-8");
                    Intrinsics.checkNotNullExpressionValue(sgf, "createFromInputStream(...)");
                    data.loadGame(sgf, 0);
                    ((GameController) menu.getData()).goToBranchLeaf();
                    // The two buttons are labelled with the black-turn and white-turn strings; the
                    // choice is handled by a MenuActionHandler built with the fragment and 9.
                    Dialog dialog = BaseActivity.showDialogWithCancelAction(menu.activity,
                            menu.getString2(R.string.dialog_kifu_snap_success_title),
                            menu.getString2(R.string.dialog_kifu_snap_success_message),
                            menu.getString2(R.string.black_turn),
                            menu.getString2(R.string.white_turn),
                            new MenuActionHandler(menu, 9));
                    Resources resources = menu.activity.getResources();
                    // Orientation 2 is Android's landscape value: the dialog is then pushed to the
                    // right edge (gravity 5), otherwise to the bottom (gravity 80); getWindow may
                    // return null, hence the guards.
                    if (resources.getConfiguration().orientation == 2) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            window.setGravity(5);
                        }
                    } else {
                        Window window2 = dialog.getWindow();
                        if (window2 != null) {
                            window2.setGravity(80);
                        }
                    }
                    return;
                } catch (Throwable thrown) {
                    // checked exceptions (e.g. a missing file) are rethrown unwrapped
                    throw sneakyThrow(thrown);
                }
            }
            case 4: {
                MoveTreePanel panel = (MoveTreePanel) target;
                String text = (String) arg;
                TextView view = panel.commentaryView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("commentaryView");
                    throw null;
                }
                // Raw newlines count as plain whitespace in HTML and would merge lines, so each is
                // turned into a br tag before parsing; the replace is case sensitive.
                Spanned fromHtml = Html.fromHtml(StringsKt.replace(text, "\n", "<br>", false));
                view.setText(new SpannableString(fromHtml));
                return;
            }
            case 5: {
                GameScreen screen = (GameScreen) target;
                // Only the move's coordinate text is used from the analysed move.
                AnalyseMove move = (LeelaAnalyseMove) arg;
                GameController data2 = (GameController) screen.getData();
                String mCoordinate = move.mCoordinate;
                GameController data4 = (GameController) screen.getData();
                int boardSize = data4.gameState.boardSize;
                // The coordinate text is parsed together with the current board size into an
                // intersection, which the branch editor then tries to play.
                Intersection parseMove = AppUtils.parseMove(boardSize, mCoordinate);
                data2.branchEditor.tryPlayMove(parseMove);
                return;
            }
            case 6: {
                TrendFragment fragment = (TrendFragment) target;
                SgfNode2 node2 = (SgfNode2) arg;
                WinrateChart winrateChart = fragment.winrateChart;
                if (winrateChart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartOfWinrate");
                    throw null;
                }
                SgfGame sgfGame = ((GameController) fragment.getData()).gameState.getGame();
                ArrayList whiteValues = winrateChart.whiteValues;
                ArrayList blackValues = winrateChart.blackValues;
                ArrayList nodes = winrateChart.gameNodes;
                ArrayList parents = new ArrayList();

                // Ancestors are gathered walking upward from the parent, nearest first, skipping
                // nodes that carry no move.
                SgfNode2 parent = node2.getParent();
                while (parent != null) {
                    if (parent.hasMove()) {
                        parents.add(parent);
                    }
                    parent = parent.getParent();
                }
                ArrayList children = new ArrayList();
                // Descendants follow the getChild chain until it ends, again keeping only nodes
                // with a move.
                SgfNode2 child = node2.getChild();
                while (child != null) {
                    if (child.hasMove()) {
                        children.add(child);
                    }
                    child = child.getChild();
                }
                nodes.clear();
                nodes.add(sgfGame.root);
                // Reversing gives root-to-node order; for root, A, B, current N, then C, D,
                // parents are collected as [B, A], reversed to [A, B], and the list becomes [root,
                // A, B, N, C, D].
                Collections.reverse(parents);
                nodes.addAll(parents);
                if (node2.hasMove()) {
                    nodes.add(node2);
                }
                nodes.addAll(children);
                blackValues.clear();
                whiteValues.clear();
                // Each node gives one point: x is its position and y its winrate as a percent, so
                // 0.62 becomes 62; a negative winrate (unknown) is drawn at 50, and negative
                // positions are skipped.
                Iterator it = nodes.iterator();
                while (it.hasNext()) {
                    SgfNode2 current = (SgfNode2) it.next();
                    if (current.isBlackMove()) {
                        int position = current.position;
                        float winrate = current.getWinrate();
                        if (position >= 0) {
                            if (winrate >= 0) {
                                blackValues.add(new Entry(position, winrate * 100));
                            } else {
                                blackValues.add(new Entry(position, 50f));
                            }
                        }
                    } else if (current.isWhiteMove()) {
                        int position2 = current.position;
                        float winrate2 = current.getWinrate();
                        if (position2 >= 0) {
                            if (winrate2 >= 0) {
                                whiteValues.add(new Entry(position2, winrate2 * 100));
                            } else {
                                whiteValues.add(new Entry(position2, 50f));
                            }
                        }
                    } else if (current.isRoot()) {
                        // The root (no move) adds a point at x 0 to both series.
                        blackValues.add(new Entry(0f, 50f));
                        whiteValues.add(new Entry(0f, 50f));
                    }
                }
                // The series are filled from the rebuilt lists every time, so old points never
                // linger.
                winrateChart.blackSeries.setValues(blackValues);
                winrateChart.whiteSeries.setValues(whiteValues);
                // A line needs at least two points in one series; with only the root point in
                // each, the chart is cleared instead.
                if (blackValues.size() > 1 || whiteValues.size() > 1) {
                    // The LineData is created once, holding black at index 0 and white at index 1;
                    // these are the dataset indexes passed to highlightValue below.
                    if (winrateChart.getData() == null) {
                        LineDataSet[] seriesArray = {winrateChart.blackSeries, winrateChart.whiteSeries};
                        LineData gd = new LineData(seriesArray);
                        winrateChart.setData(gd);
                    }
                    ((LineData) winrateChart.getData()).notifyDataChanged();
                    winrateChart.notifyDataSetChanged();
                    winrateChart.invalidate();
                    // The current node is highlighted at its position in the series of the side
                    // that played it; the root is highlighted at x 0 in the black series.
                    if (node2.isBlackMove() && winrateChart.blackSeries.j) {
                        int position3 = node2.position;
                        if (node2.getWinrate() >= 0) {
                            winrateChart.highlightValue(position3, 0);
                        }
                    } else if (node2.isWhiteMove() && winrateChart.whiteSeries.j) {
                        int position4 = node2.position;
                        if (node2.getWinrate() >= 0) {
                            winrateChart.highlightValue(position4, 1);
                        }
                    } else if (node2.isRoot()) {
                        winrateChart.highlightValue(0f, 0);
                    }
                } else {
                    winrateChart.clear();
                    winrateChart.invalidate();
                }

                LeadChart leadChart = fragment.leadChart;
                if (leadChart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartOfLead");
                    throw null;
                }
                // The lead chart is built from the same root-to-leaf path as the winrate chart,
                // rebuilt from scratch.
                SgfGame frameSnapshot = ((GameController) fragment.getData()).gameState.getGame();
                ArrayList whiteEntries = leadChart.whiteEntries;
                ArrayList blackEntries = leadChart.blackEntries;
                ArrayList leadNodes = leadChart.gameNodes;
                ArrayList leadParents = new ArrayList();
                SgfNode2 parent2 = node2.getParent();
                while (parent2 != null) {
                    if (parent2.hasMove()) {
                        leadParents.add(parent2);
                    }
                    parent2 = parent2.getParent();
                }
                ArrayList leadChildren = new ArrayList();
                SgfNode2 child2 = node2.getChild();
                while (child2 != null) {
                    if (child2.hasMove()) {
                        leadChildren.add(child2);
                    }
                    child2 = child2.getChild();
                }

                leadNodes.clear();
                leadNodes.add(frameSnapshot.root);
                Collections.reverse(leadParents);
                leadNodes.addAll(leadParents);
                if (node2.hasMove()) {
                    leadNodes.add(node2);
                }
                leadNodes.addAll(leadChildren);
                blackEntries.clear();
                whiteEntries.clear();
                // These start outside any real lead and change only when some node has a known
                // lead, which the check after the loop tests.
                float max = -1024f;
                float min = 1024f;
                Iterator it2 = leadNodes.iterator();
                while (it2.hasNext()) {
                    SgfNode2 current2 = (SgfNode2) it2.next();
                    if (current2.isBlackMove()) {
                        int pos = current2.position;
                        float lead = current2.getLead();
                        if (pos >= 0) {
                            // A lead of exactly -1 counts as unknown: it is drawn at 0 and kept
                            // out of the minimum and maximum.
                            if (lead != -1) {
                                if (lead > max) max = lead;
                                if (lead < min) min = lead;
                                blackEntries.add(new Entry(pos, lead));
                            } else {
                                blackEntries.add(new Entry(pos, 0f));
                            }
                        }
                    } else if (current2.isWhiteMove()) {
                        int pos2 = current2.position;
                        float lead2 = current2.getLead();
                        if (pos2 >= 0) {
                            if (lead2 != -1) {
                                if (lead2 > max) max = lead2;
                                if (lead2 < min) min = lead2;
                                whiteEntries.add(new Entry(pos2, lead2));
                            } else {
                                whiteEntries.add(new Entry(pos2, 0f));
                            }
                        }
                    } else if (current2.isRoot()) {
                        // The root adds a zero-lead point at x 0 to both series.
                        blackEntries.add(new Entry(0f, 0f));
                        whiteEntries.add(new Entry(0f, 0f));
                    }
                }
                if (max != -1024f && min != 1024f) {
                    // The range is symmetric around zero, using the larger of max and the
                    // magnitude of min plus 1; leads from -7 to 3.5 give range 7, upper 8 and
                    // lower -8.
                    float range = Math.max(max, Math.abs(min));
                    YAxis leftAxis = leadChart.getAxisLeft();
                    float upper = range + 1f;
                    // The axes are only widened: h is called only when upper exceeds the current
                    // maximum, and i only when lower is below the current minimum, so a quieter
                    // path never shrinks them.
                    if (upper > leftAxis.getAxisMaximum()) {
                        leftAxis.h(upper);
                    }
                    float lower = -range - 1f;
                    if (lower < leftAxis.getAxisMinimum()) {
                        leftAxis.i(lower);
                    }
                    // The right axis is given the same bounds so both sides read alike.
                    YAxis rightAxis = leadChart.getAxisRight();
                    if (upper > rightAxis.getAxisMaximum()) {
                        rightAxis.h(upper);
                    }
                    if (lower < rightAxis.getAxisMinimum()) {
                        rightAxis.i(lower);
                    }
                }
                leadChart.blackLead.setValues(blackEntries);
                leadChart.whiteLead.setValues(whiteEntries);
                // As with the winrate chart, at least two points in one series are needed,
                // otherwise the chart is cleared.
                if (blackEntries.size() > 1 || whiteEntries.size() > 1) {
                    if (leadChart.getData() == null) {
                        LineDataSet[] seriesArray2 = {leadChart.blackLead, leadChart.whiteLead};
                        LineData gd2 = new LineData(seriesArray2);
                        leadChart.setData(gd2);
                    }
                    ((LineData) leadChart.getData()).notifyDataChanged();
                    leadChart.notifyDataSetChanged();
                    leadChart.invalidate();
                    // The highlight uses dataset index 0 for a black move and 1 for a white one,
                    // matching the order the series were put into the LineData.
                    if (node2.isBlackMove() && leadChart.blackLead.j) {
                        int position7 = node2.position;
                        if (node2.getWinrate() >= 0) {
                            leadChart.highlightValue(position7, 0);
                        }
                    } else if (node2.isWhiteMove() && leadChart.whiteLead.j) {
                        int position8 = node2.position;
                        if (node2.getWinrate() >= 0) {
                            leadChart.highlightValue(position8, 1);
                        }
                    } else if (node2.isRoot()) {
                        leadChart.highlightValue(0f, 0);
                    }
                } else {
                    leadChart.clear();
                    leadChart.invalidate();
                }
                return;
            }
            case 7: {
                VariationFragment fragment = (VariationFragment) target;
                List list = (List) arg;
                // The given list replaces the whole contents of the selection store.
                fragment.selectionStore.replaceAll(list);
                return;
            }
            case 8: {
                HawkEyeReportActivity activity = (HawkEyeReportActivity) target;
                Pair result = (Pair) arg;
                GameController facade = activity.gameFacade;
                if (facade == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                // The Pair's first value is the game and its second, converted to int, is the
                // second loadGame argument; loading comes before refreshReport so the report reads
                // the new game.
                facade.loadGame((SgfGame) result.getFirst(), ((Number) result.getSecond()).intValue());
                activity.refreshReport();
                return;
            }
            case 9: {
                SgfNode2 node = (SgfNode2) target;
                HeatMapPresenter presenter = (HeatMapPresenter) arg;
                // Analysis data for the node comes from findMoveList; when it returns null the
                // heat map keeps what it showed.
                BoardAnalysis analysis = SlipMoves.findMoveList(node);
                if (analysis != null) {
                    HeatMapView heatMapView = (HeatMapView) presenter.heatMapView;
                    if (heatMapView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                        throw null;
                    }
                    // The map data is set before the highlight, so bestIndex refers to the freshly
                    // set arrays.
                    heatMapView.setMapData(analysis.policies, analysis.values, analysis.areas, analysis.playouts, analysis.orders);
                    HeatMapView heatMapView2 = (HeatMapView) presenter.heatMapView;
                    if (heatMapView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                        throw null;
                    }
                    heatMapView2.setHighlightPosition(analysis.bestIndex);
                }
                return;
            }
            case 10: {
                // Same logic as kind 1, applied to a GameInfoPresenter's winrate bar.
                GameInfoPresenter presenter = (GameInfoPresenter) target;
                SgfNode2 node = (SgfNode2) arg;
                SgfGame game = ((GameController) presenter.getData()).gameState.getGame();
                if ((node.isRoot() ? game : node).getWinrate() >= 0) {
                    WinrateBar winrateBar = presenter.winrateBar;
                    if (winrateBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
                        throw null;
                    }
                    winrateBar.updateWinrate(game, node, ((GameController) presenter.getData()).gameState.board.currentColor() == 1);
                } else if (((GameController) presenter.getData()).gameState.isAnalysisMode() && !((GameController) presenter.getData()).isEngineRunning()) {
                    WinrateBar winrateBar3 = presenter.winrateBar;
                    if (winrateBar3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("winrateBar");
                        throw null;
                    }
                    winrateBar3.resetWinrate();
                }
                return;
            }
            case 11: {
                SimilarAnalysisView view = (SimilarAnalysisView) target;
                SgfNode2 node = (SgfNode2) arg;
                SimilarOverallChart overallChart = view.chartOfSimilarOverall;
                if (overallChart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarOverall");
                    throw null;
                }
                SgfGame sgfGame = ((GameController) view.getData()).gameState.getGame();
                ArrayList overallElements = overallChart.elements;
                // Both charts are rebuilt only when game and node are non-null; the node is only
                // checked, not otherwise used. Each chart's list holds the game first, then every
                // node collected from the root.
                if (sgfGame != null && node != null) {
                    overallElements.clear();
                    overallElements.add(sgfGame);
                    overallElements.addAll(SgfGame.collectNodes(sgfGame.root));
                    overallChart.refreshData();
                }
                SimilarStageChart stageChart = view.chartOfSimilarStage;
                if (stageChart == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("chartOfSimilarStage");
                    throw null;
                }
                SgfGame sgfGame2 = ((GameController) view.getData()).gameState.getGame();
                ArrayList stageElements = stageChart.elements;
                if (sgfGame2 != null && node != null) {
                    stageElements.clear();
                    stageElements.add(sgfGame2);
                    stageElements.addAll(SgfGame.collectNodes(sgfGame2.root));
                    // The stage chart is refreshed through updateBars, while the overall chart
                    // uses refreshData.
                    stageChart.updateBars();
                }
                // The title is updated even when neither chart was rebuilt.
                view.updateSimilarTitle();
                return;
            }
            default: {
                // Reached by every kind other than 0 to 11, with the node as target and a
                // VariationPresenter as argument.
                SgfNode2 node = (SgfNode2) target;
                VariationPresenter presenter = (VariationPresenter) arg;
                BoardAnalysis analysis = SlipMoves.findMoveList(node);
                if (analysis != null) {
                    // The analysis moves replace the presenter's node list; a null analysis leaves
                    // the list as it was.
                    presenter.nodeList.replaceAll(analysis.moves);
                }
            }
        }
    }

    // Throws the given throwable as is, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked at runtime and the throwable leaves
        // unchanged; the RuntimeException return type lets callers write throw sneakyThrow(...),
        // and the method never returns normally.
        throw (T) thrown;
    }
}
