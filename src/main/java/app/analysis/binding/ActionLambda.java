/*
 * Bundles many unrelated one-argument callbacks into one Handler1 type. The constructor stores a
 * case number and a captured object, and invoke switches on that number to cast both the captured
 * object and its argument to the types that case expects. The cases cover UI toggles on board
 * presenters and views, list item registration, zip entry path resolution and task lookup by
 * timestamp. Instances share no state, and each call reads only the two fields set at
 * construction. Any number outside 0 to 23 runs the default case, which expects a
 * VariationPresenter.
 */
package app.analysis.binding;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.board.BoardPresenter;
import app.board2.CynoNexPresenter;
import app.callback.Handler1;
import app.callback.Handler2;
import app.callback.Runnable0;
import com.afollestad.materialdialogs.MaterialDialog;
import app.game.ui.LiveGameModule;
import app.game.ui.VariationFragment;
import app.hawkeye.MoveMistake;
import app.listener.ActionHandler;
import app.prefs.LambdaGroup;
import app.prefs.PreferenceUtil;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;
import app.review.AnalyseMoveHeader;
import app.review.ItemBinder;
import app.review.SimilarAnalysisView;
import app.review.SlipMoveHeader;
import app.review.SlipMovesView;
import app.review.VariationPresenter;
import app.review.ViewHolderFactory;
import app.ui.StoragePaths;
import app.work.JobHolder;

import kotlin.Pair;
import kotlin.Unit;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.markdown.MarkdownActivity;
import cn.garlavik.aq.module.splash.SplashActivity;
import cn.garlavik.aq.module.weight.EngineWeight;
import cn.garlavik.aq.view.DraggableRelativeLayout;
import cn.garlavik.lib.go.board.BoardView;
import cn.garlavik.lib.go.view.HeatMapView;

import kotlin.collections.AbstractCollection;

import com.afollestad.materialdialogs.color.view.PreviewFrameView;

import game.go.Intersection;

import handlers.MainHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.sync.Mutex;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.TypeIntrinsics;

import tasks.FileTask;

public final class ActionLambda implements Handler1 {
    // Selects which lambda body runs for the captured object.
    public final int $r8$classId;
    /**
     * Set once at construction and read by every case. Its expected type depends on $r8$classId,
     * and an instance never changes case.
     */
    public final Object captured;

    /**
     * Pairs a case number with its captured object. Nothing ties the two together, so the caller
     * must pass the type that the chosen case casts to.
     */
    public ActionLambda(int i, Object obj) {
        this.$r8$classId = i;
        this.captured = obj;
    }

    /**
     * Case 2, case 13 and case 21 return Boolean, case 20 returns a String, case 6 returns an
     * Pair and case 12 returns what runnable0 gives. All other cases return Unit. A captured
     * object of the wrong type for its case throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        // Stays null unless case 8 parses a color. A null value is how that case tells a failed
        // parse from a good one.
        Integer num = null;
        int i2 = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.captured;
        switch (i2) {
            case 0:
                // Releases the mutex with a null owner. The argument passed to invoke is ignored.
                Mutex engineController = (Mutex) obj2;
                engineController.unlock(null);
                return unit;
            case 1:
                TextView textView = (TextView) obj2;
                // Shows the path returned for directory key 3. The argument is ignored.
                textView.setText(StoragePaths.getDirPath(3));
                return unit;
            case 2:
                Ref.ObjectRef objectRef = (Ref.ObjectRef) obj2;
                Engine engine = (Engine) obj;
                Intrinsics.checkNotNullParameter(engine, "it");
                // Matches when the engine equals objectRef.element at the time of the call. A null
                // value gives false.
                return Boolean.valueOf(engine.equals(objectRef.element));
            case 3:
                Handler1 handler1 = (Handler1) obj2;
                Engine engine2 = (Engine) obj;
                Intrinsics.checkNotNullParameter(engine2, "it");
                // Forwards the engine unchanged after the null check and discards the inner
                // handler's result.
                handler1.invoke(engine2);
                return unit;
            case 4:
                MarkdownActivity markdownActivity = (MarkdownActivity) obj2;
                Intrinsics.checkNotNullParameter((ImageView) obj, "it");
                // Closes the activity. The image view argument is only null-checked.
                markdownActivity.finish();
                return unit;
            case 5:
                ObjectAnimator objectAnimator = (ObjectAnimator) obj2;
                // Cancelling only while the animator runs leaves an idle animator untouched.
                if (objectAnimator.isRunning()) {
                    objectAnimator.cancel();
                }
                return unit;
            case 6:
                File file = (File) obj2;
                ZipEntry zipEntry = (ZipEntry) obj;
                // Builds the entry's file under the target directory; the check on the next line
                // runs before the file is handed out.
                File file2 = new File(androidx.activity.result.c.j(file.getAbsolutePath(), File.separator, zipEntry.getName()));
                // Stops here with an exception when the entry name resolves outside the target
                // directory, so no pair is returned for it.
                requireInside(file, file2, zipEntry.getName());
                // The pair gives the caller both the entry to read and the file it maps to.
                return new Pair(zipEntry, file2);
            case 7:
                SplashActivity splashActivity = (SplashActivity) obj2;
                long longValue = ((Long) obj).longValue();
                FileTask fileTask = splashActivity.mainHandler;
                androidx.constraintlayout.helper.widget.a_2 runnable = splashActivity.splashTimer;
                ((MainHandler) fileTask.mainHandler).postDelayed(fileTask.wrap(runnable), longValue);
                return unit;
            case 8:
                PreviewFrameView previewFrameView = (PreviewFrameView) obj2;
                String it = (String) obj;
                int i4 = PreviewFrameView.HEX_VALUE_ALPHA_THRESHOLD;
                Intrinsics.checkNotNullParameter(it, "it");
                // Input shorter than four characters is ignored, so partial input such as "ab"
                // never reaches the parser. For example, "FF0000" becomes "#FF0000" before
                // parsing.
                if (it.length() >= 4) {
                    try {
                        // Any exception from Color.parseColor is swallowed and leaves num null, so
                        // bad input changes nothing.
                        num = Integer.valueOf(Color.parseColor("#".concat(it)));
                    } catch (Exception e) {
                    }
                    if (num != null) {
                        int intValue = num.intValue();
                        // The color is applied only when the onHexChanged callback returns true
                        // for it. A non-Boolean result makes the cast throw.
                        if (((Boolean) previewFrameView.getOnHexChanged().invoke(Integer.valueOf(intValue))).booleanValue()) {
                            previewFrameView.setColor(intValue);
                        }
                    }
                }
                return unit;
            case 9:
                BoardPresenter boardPresenter = (BoardPresenter) obj2;
                Intrinsics.checkNotNullParameter((DraggableRelativeLayout) obj, "it");
                BoardView boardView = (BoardView) boardPresenter.boardView;
                // Clears the highlighted point once the controller reports that a stone can be
                // placed there. A missing board view throws instead of returning quietly.
                if (boardView != null) {
                    Intersection highlightIntersection = boardView.getHighlightIntersection();
                    if (highlightIntersection != null && ((GameController) boardPresenter.getController()).canPlaceStone(highlightIntersection)) {
                        BoardView boardView2 = (BoardView) boardPresenter.boardView;
                        if (boardView2 != null) {
                            boardView2.setHighlightIntersection(null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                return unit;
            case 10:
                JobHolder jobHolder = (JobHolder) obj2;
                Intrinsics.checkNotNullParameter((MaterialDialog) obj, "it");
                Job job = jobHolder.job;
                if (job != null) {
                    // Cancels the held job when the dialog fires, but only if a job has been
                    // stored.
                    job.cancel(null);
                }
                return unit;
            case 11:
                EngineWeight engineWeight = (EngineWeight) obj2;
                TextView textView2 = (TextView) obj;
                Intrinsics.checkNotNullParameter(textView2, "it");
                try {
                    // Any exception from building or starting the view intent is printed and not
                    // rethrown, so the call still returns Unit.
                    Uri parse = Uri.parse(engineWeight.getHomepage());
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    textView2.getContext().startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return unit;
            case 12:
                Runnable0 runnable0 = (Runnable0) obj2;
                // The argument must be non-null, but its value is unused. The result comes from
                // runnable0 alone.
                Intrinsics.checkNotNullParameter(obj, "it");
                return runnable0.invoke();
            case 13:
                Handler2 handler2 = (Handler2) obj2;
                Pair shapePath = (Pair) obj;
                Intrinsics.checkNotNullParameter(shapePath, "it");
                // Splits the pair into the two arguments of handler2. The handler must return a
                // Boolean, or the cast throws.
                return Boolean.valueOf(((Boolean) handler2.invoke(shapePath.getFirst(), shapePath.getSecond())).booleanValue());
            case 14:
                CynoNexPresenter cynoNexPresenter = (CynoNexPresenter) obj2;
                Intrinsics.checkNotNullParameter((ImageView) obj, "it");
                // Flips auto play based on the presenter's current flag.
                if (cynoNexPresenter.autoPlaying) {
                    cynoNexPresenter.stopAutoPlay();
                } else {
                    cynoNexPresenter.startAutoPlay();
                }
                return unit;
            case 15:
                BoardPresenter boardPresenter2 = (BoardPresenter) obj2;
                Intrinsics.checkNotNullParameter((ImageView) obj, "it");
                // Toggles the heat map flag only for the mode the game is currently in. When the
                // game is in neither mode, no flag changes.
                if (((GameController) boardPresenter2.getController()).gameState.isPrimaryMode()) {
                    GameController gameController = (GameController) boardPresenter2.getController();
                    GameController gameController2 = (GameController) boardPresenter2.getController();
                    gameController.gameState.primaryHeatMapVisible = !gameController2.gameState.primaryHeatMapVisible;
                } else if (((GameController) boardPresenter2.getController()).gameState.isSecondaryMode()) {
                    GameController gameController3 = (GameController) boardPresenter2.getController();
                    GameController gameController4 = (GameController) boardPresenter2.getController();
                    gameController3.gameState.secondaryHeatMapVisible = !gameController4.gameState.secondaryHeatMapVisible;
                }
                // The eye button is selected when the heat map is hidden, so its state is the
                // inverse of the flag that was just toggled.
                if (((GameController) boardPresenter2.getController()).gameState.isPrimaryMode()) {
                    ImageView imageView = (ImageView) boardPresenter2.boardView;
                    if (imageView != null) {
                        imageView.setSelected(!((GameController) boardPresenter2.getController()).gameState.primaryHeatMapVisible);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnEye");
                        throw null;
                    }
                } else if (((GameController) boardPresenter2.getController()).gameState.isSecondaryMode()) {
                    ImageView imageView2 = (ImageView) boardPresenter2.boardView;
                    if (imageView2 != null) {
                        imageView2.setSelected(!((GameController) boardPresenter2.getController()).gameState.secondaryHeatMapVisible);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnEye");
                        throw null;
                    }
                }
                // Visibility follows the button: 0 shows the heat map and 8 hides it. For example,
                // a flag flipped to true unselects the button, which then shows the map. This sync
                // runs even when neither mode toggled a flag.
                HeatMapView heatMapView = (HeatMapView) boardPresenter2.heatMapView;
                if (heatMapView != null) {
                    ImageView imageView3 = (ImageView) boardPresenter2.boardView;
                    if (imageView3 != null) {
                        if (!imageView3.isSelected()) {
                            heatMapView.setVisibility(0);
                        } else {
                            heatMapView.setVisibility(8);
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("btnEye");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("heatMapView");
                    throw null;
                }
                return unit;
            case 16:
                app.game.ui.BoardPresenter boardPresenter3 = (app.game.ui.BoardPresenter) obj2;
                Intrinsics.checkNotNullParameter((DraggableRelativeLayout) obj, "it");
                // Same highlight clearing as case 9, but this case reads the board view from the
                // game UI presenter's mainView.
                BoardView boardView3 = (BoardView) boardPresenter3.mainView;
                if (boardView3 != null) {
                    Intersection highlightIntersection2 = boardView3.getHighlightIntersection();
                    if (highlightIntersection2 != null && ((GameController) boardPresenter3.getController()).canPlaceStone(highlightIntersection2)) {
                        BoardView boardView4 = (BoardView) boardPresenter3.mainView;
                        if (boardView4 != null) {
                            boardView4.setHighlightIntersection(null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                return unit;
            case 17:
                LiveGameModule liveGameModule = (LiveGameModule) obj2;
                Intrinsics.checkNotNullParameter((TextView) obj, "it");
                // Pulls the game state from the room. The text view argument is only null-checked.
                liveGameModule.syncGameFromRoom();
                return unit;
            case 18:
                // Registers the analysed move items and their header in the list.
                VariationFragment variationFragment = (VariationFragment) obj2;
                BindingSetup bindingSetup = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                // The data source is set before any definition is registered, which ties the list
                // to the fragment's moves.
                bindingSetup.setDataSource(variationFragment.moves);
                LambdaGroup lambdaGroup = new LambdaGroup(10);
                RealItemDefinition moveDefinition = new RealItemDefinition(bindingSetup, LeelaAnalyseMove.class);
                moveDefinition.setBinding(new ViewHolderFactory(3, lambdaGroup), ItemBinder.ANALYSE_MOVE);
                ActionHandler moveClick = new ActionHandler(12, variationFragment);
                // Checks that the click handler can act as a three-argument function before it is
                // stored in emptyBlock.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(moveClick, 3);
                moveDefinition.emptyBlock = moveClick;
                // Each item class is registered with its own layout, so move rows and header rows
                // render differently in the same list.
                bindingSetup.registerDefinition(moveDefinition.itemClassName, R.layout.item_analyse_move, moveDefinition);
                RealItemDefinition headerDefinition = new RealItemDefinition(bindingSetup, AnalyseMoveHeader.class);
                headerDefinition.setBinding(ViewHolderFactory.ANALYSE_HEADER, ItemBinder.ANALYSE_HEADER);
                bindingSetup.registerDefinition(headerDefinition.itemClassName, R.layout.item_analyse_move_header, headerDefinition);
                return unit;
            case 19:
                BoardPresenter boardPresenter4 = (BoardPresenter) obj2;
                Intrinsics.checkNotNullParameter((DraggableRelativeLayout) obj, "it");
                // Identical to case 9, run for a different board presenter instance.
                BoardView boardView5 = (BoardView) boardPresenter4.boardView;
                if (boardView5 != null) {
                    Intersection highlightIntersection3 = boardView5.getHighlightIntersection();
                    if (highlightIntersection3 != null && ((GameController) boardPresenter4.getController()).canPlaceStone(highlightIntersection3)) {
                        BoardView boardView6 = (BoardView) boardPresenter4.boardView;
                        if (boardView6 != null) {
                            boardView6.setHighlightIntersection(null);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("boardView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("boardView");
                    throw null;
                }
                return unit;
            case 20:
                AbstractCollection baseCollection = (AbstractCollection) obj2;
                // A collection that contains itself prints this marker instead of recursing into
                // its own toString.
                if (obj == baseCollection) {
                    return "(this Collection)";
                }
                return String.valueOf(obj);
            case 21:
                ArrayList arrayList = (ArrayList) obj2;
                HawkEyeTask internalTask = (HawkEyeTask) obj;
                Intrinsics.checkNotNullParameter(internalTask, "internalTask");
                // Scans for a task with the same timestamp and stops at the first match. An empty
                // list gives false. For example, timestamps 5 and 9 checked against 9 return true
                // at the second item.
                Iterator it2 = arrayList.iterator();
                boolean z = false;
                while (true) {
                    if (it2.hasNext()) {
                        if (((HawkEyeTask) it2.next()).mTimestamp == internalTask.mTimestamp) {
                            z = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                return Boolean.valueOf(z);
            case 22:
                SimilarAnalysisView similarAnalysisView = (SimilarAnalysisView) obj2;
                Intrinsics.checkNotNullParameter((TextView) obj, "it");
                View view = similarAnalysisView.descOfSimilar;
                // Hides the description and stores false under the preference key. If the view was
                // never set, the case throws before the preference is written.
                if (view != null) {
                    view.setVisibility(8);
                    PreferenceUtil.putBoolean("KEY_SHOW_AI_SIMILARITY_DESC", false);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("descOfSimilar");
                throw null;
            case 23:
                // Registers the slip move items and their header in the list.
                SlipMovesView slipMovesView = (SlipMovesView) obj2;
                BindingSetup bindingSetup2 = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(bindingSetup2, "$this$setup");
                // Uses the move list view as the data source. The LambdaGroup and
                // ViewHolderFactory get different numbers than in case 18.
                bindingSetup2.setDataSource(slipMovesView.moveListView);
                LambdaGroup lambdaGroup2 = new LambdaGroup(12);
                RealItemDefinition moveDefinition2 = new RealItemDefinition(bindingSetup2, MoveMistake.class);
                moveDefinition2.setBinding(new ViewHolderFactory(2, lambdaGroup2), ItemBinder.SLIP_MOVE);
                ActionHandler moveClick2 = new ActionHandler(15, slipMovesView);
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(moveClick2, 3);
                moveDefinition2.emptyBlock = moveClick2;
                bindingSetup2.registerDefinition(moveDefinition2.itemClassName, R.layout.item_slip_move, moveDefinition2);
                RealItemDefinition headerDefinition2 = new RealItemDefinition(bindingSetup2, SlipMoveHeader.class);
                headerDefinition2.setBinding(ViewHolderFactory.SLIP_HEADER, ItemBinder.SLIP_HEADER);
                bindingSetup2.registerDefinition(headerDefinition2.itemClassName, R.layout.item_slip_move_header, headerDefinition2);
                return unit;
            default:
                // Registers the analysed move items and their header in the list.
                VariationPresenter variationPresenter = (VariationPresenter) obj2;
                BindingSetup bindingSetup3 = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(bindingSetup3, "$this$setup");
                // Same registration as case 18, except that rows come from the presenter's node
                // list and clicks go to the presenter.
                bindingSetup3.setDataSource(variationPresenter.nodeList);
                LambdaGroup lambdaGroup3 = new LambdaGroup(13);
                RealItemDefinition moveDefinition3 = new RealItemDefinition(bindingSetup3, LeelaAnalyseMove.class);
                moveDefinition3.setBinding(new ViewHolderFactory(3, lambdaGroup3), ItemBinder.ANALYSE_MOVE);
                ActionHandler moveClick3 = new ActionHandler(16, variationPresenter);
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(moveClick3, 3);
                moveDefinition3.emptyBlock = moveClick3;
                bindingSetup3.registerDefinition(moveDefinition3.itemClassName, R.layout.item_analyse_move, moveDefinition3);
                RealItemDefinition headerDefinition3 = new RealItemDefinition(bindingSetup3, AnalyseMoveHeader.class);
                headerDefinition3.setBinding(ViewHolderFactory.ANALYSE_HEADER, ItemBinder.ANALYSE_HEADER);
                bindingSetup3.registerDefinition(headerDefinition3.itemClassName, R.layout.item_analyse_move_header, headerDefinition3);
                return unit;
        }
    }

    /**
     * Throws IllegalStateException unless the target's canonical path equals the directory's or
     * lies under it. Adding the separator to the prefix stops a sibling such as /out2/a from
     * matching /out. Canonical paths collapse "..", so an entry named "../a" under /out resolves
     * to /a and throws. An IOException while canonicalising is rethrown wrapped.
     */
    private static void requireInside(File dir, File target, String name) {
        try {
            String base = dir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String path = target.getCanonicalPath();
            if (!path.equals(base) && !path.startsWith(prefix)) {
                throw new IllegalStateException("Entry is outside of the target dir: " + name);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Always selects case 0. The second argument is not stored.
     */
    public ActionLambda(Mutex engineController, Object delegatingContinuation) {
        this.$r8$classId = 0;
        this.captured = engineController;
    }
}
