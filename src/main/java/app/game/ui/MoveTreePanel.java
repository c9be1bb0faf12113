/*
 * Receives board events as a BoardListener and reflects them in MoveTreeView and markPainter.
 * onGameLoaded hands the whole game to the view. onNodeChanged moves the view's highlight first
 * and then derives the scroll position and branch labels from the new node. onMessage posts
 * commentary to the UI thread, while analysis and turn changes are ignored, and editComment opens
 * the comment dialog. moveTreeView and scrollView must be set before these callbacks arrive, or
 * they throw UninitializedPropertyAccessException.
 */
package app.game.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.MyTextSwitcher;
import cn.garlavik.lib.go.tree.MoveTreeView;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.dialog.DismissListener;
import app.dialogs.builder.AlertDialogBuilder;
import app.tasks.ActionLambda;
import app.tasks.DeferredAction;
import app.ui.MultiActionDialogListener;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.GameController;
import app.listener.BoardListener;
import chess.ChessUtils;
import kotlin.collections.CollectionsKt;
import app.mainthread.DispatchRunnable;
import app.observable.FooterObservableList;
import app.observable.ObservableList;
import app.pager.Branch;
import kotlin.jvm.internal.Intrinsics;
import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;

import cn.garlavik.aq.module.game.Notice;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the move tree for the current node, scrolls it to the highlighted column, and fills
 * markPainter with branch labels.
 */
public final class MoveTreePanel extends ActivityModule implements BoardListener {

    public MyTextSwitcher noticeSwitcher;

    /**
     * Receives the branch list rebuilt on every node change; it is cleared first each time.
     */
    public FooterObservableList markPainter;

    public RelativeLayout noticeLayout;

    public MoveTreeView moveTreeView;
    public HorizontalScrollView scrollView;
    public ArrayList moveSeekListeners;
    // The notices the notice bar rotates through, as the last query returned them.
    public final ArrayList<Notice> pending = new ArrayList<>();
    public TextView commentaryView;

    public MoveTreePanel(BaseActivity baseActivity, BaseController controller) {
        super(baseActivity, controller);
    }

    @Override
    public final void onAnalyseChanged(final boolean z) {
    }

    @Override
    public final void onTurnChanged(final byte b) {
    }

    @Override
    public final void onGameLoaded(final SgfGame sgfGame) {
        Intrinsics.checkNotNullParameter(sgfGame, "sgfGame");
        MoveTreeView moveTreeView = this.moveTreeView;
        if (moveTreeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
            throw null;
        }
        moveTreeView.setSgfGame(sgfGame);
    }

    @Override
    public final void onMessage(final String commentary) {
        Intrinsics.checkNotNullParameter(commentary, "commentary");
        // The text and this panel go to DispatchRunnable kind 4, so the update runs on the UI
        // thread even when the message arrives from another thread.
        runOnUiThreadSafely(new DispatchRunnable(4, this, commentary));
    }

    /**
     * The comment dialog: the current comment (the game object's at the root) in the comment
     * style; OK stores the text (MultiActionDialogListener 1, NoticeBarHandler 1), the style
     * button edits the style (ActionLambda 3), and closing restyles the commentary view
     * (DismissListener 1).
     */
    public final void editComment() {
        GameSession state = ((GameController) getData()).gameState;
        // Inflated without a parent; the dialog built below takes it as its view.
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_commentary, null, false);
        EditText editText = content.findViewById(R.id.commentary);
        // When whitePlayer is the root, the comment is read from blackPlayer instead, as
        // onNodeChanged does for labels at the root.
        editText.setText((state.whitePlayer.isRoot() ? state.blackPlayer : state.whitePlayer).getComment());
        new DeferredAction(3, editText).invoke();
        com.bumptech.glide.e_2.b(content.findViewById(R.id.comment_style), new ActionLambda(3, activity, editText));
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(R.string.dialog_edit_commentary_title);
        builder.setView(content);
        builder.setPositiveButton(R.string.dialog_ok, new MultiActionDialogListener(1, new NoticeBarHandler(this, 1), editText));
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.setOnDismissListener(new DismissListener(1, this));
        builder.show();
    }

    @Override
    public final SgfNode2 getNode(final int i) {
        MoveTreeView moveTreeView = this.moveTreeView;
        if (moveTreeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
            throw null;
        }
        // Returns the tree view's node at index i; valid indices are whatever MoveTreeView
        // accepts.
        return moveTreeView.getSgfNodeAt(i);
    }

    @Override
    public final void onNodeChanged(SgfNode2 sgfNode) {
        ObservableList markList = this.markPainter;
        Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
        // children may be null; both loops below check it before iterating.
        TreeSet children = sgfNode.children;
        MoveTreeView moveTreeView = this.moveTreeView;
        if (moveTreeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
            throw null;
        }
        // The node is set before the highlight column is read, so the column belongs to the new
        // node.
        moveTreeView.setSgfNode(sgfNode);
        // Size of one tree element in pixels, used as the column width.
        int colorDepth = this.activity.getResources().getDimensionPixelSize(R.dimen.move_tree_element_size);
        MoveTreeView moveTreeView2 = this.moveTreeView;
        if (moveTreeView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
            throw null;
        }
        int moveX = moveTreeView2.getHighlightCol() * colorDepth;
        HorizontalScrollView horizontalScrollView = this.scrollView;
        if (horizontalScrollView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            throw null;
        }
        // Example: width 400, element 40 and highlighted column 5 give moveX 200 and offset 180,
        // so scrolling to 20 puts the column at 180 to 220, centred in the view.
        int horizontalScrollView2 = (horizontalScrollView.getWidth() - colorDepth) / 2;
        HorizontalScrollView horizontalScrollView3 = this.scrollView;
        if (horizontalScrollView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
            throw null;
        }
        horizontalScrollView3.smoothScrollTo(moveX - horizontalScrollView2, 0);
        // Cleared before the labels are rebuilt, so with one branch or none the list stays empty.
        markList.clear();
        int labelIndex = 0;
        // Maps move strings to labels; a later LB entry for the same point replaces an earlier
        // one.
        HashMap hashMap = new HashMap();
        // At the start the labels are the game's (the root node holds none).
        Iterator iterator = SgfNode.flatten((sgfNode.isRoot() ? ((GameController) getData()).gameState.blackPlayer : sgfNode).getProperty("LB")).iterator();
        Intrinsics.checkNotNullExpressionValue(iterator, "iterator(...)");
        while (iterator.hasNext()) {
            CharSequence obj = (String) iterator.next();
            Intrinsics.checkNotNull(obj);
            // Split "point:label" on ':' and drop trailing empty parts
            Pattern compile = Pattern.compile(":");
            Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
            Matcher matcher = compile.matcher(obj);
            List parts;
            // Examples: "dd:A" gives ["dd", "A"], "dd" has no colon and gives ["dd"], and "dd:"
            // gives ["dd", ""], which is trimmed to ["dd"].
            if (!matcher.find()) {
                parts = ChessUtils.singletonListOf(obj.toString());
            } else {
                ArrayList arrayList = new ArrayList(10);
                int i = 0;
                do {
                    arrayList.add(obj.subSequence(i, matcher.start()).toString());
                    i = matcher.end();
                } while (matcher.find());
                arrayList.add(obj.subSequence(i, obj.length()).toString());
                parts = arrayList;
            }
            Collection collection;
            trimmed: {
                if (!parts.isEmpty()) {
                    ListIterator listIterator = parts.listIterator(parts.size());
                    while (listIterator.hasPrevious()) {
                        if (((String) listIterator.previous()).length() != 0) {
                            // Keeps everything up to the last non-empty part; if every part is
                            // empty the result is an empty list.
                            collection = CollectionsKt.take(parts, listIterator.nextIndex() + 1);
                            break trimmed;
                        }
                    }
                }
                collection = CollectionsKt.emptyList();
            }
            String[] split = (String[]) collection.toArray(new String[0]);
            // Entries with fewer than two parts, such as "dd" or "dd:", add no label; parts after
            // the second are ignored.
            if (split.length >= 2) {
                hashMap.put(split[0], split[1]);
            }
        }
        // Without LB labels, the next move is "A" and the variations follow as "B", "C", ...
        if (hashMap.isEmpty()) {
            SgfNode2 next = sgfNode.next;
            if (next != null) {
                hashMap.put(next.getMoveString(), "A");
            }
            if (children != null) {
                for (SgfNode2 next2 : (TreeSet<SgfNode2>) children) {
                    String moveString = next2.getMoveString();
                    // A variation whose move string already has a label, such as one equal to the
                    // next move, keeps that label and takes no letter; labelIndex 0 gives char 66,
                    // the "B".
                    if (!hashMap.containsKey(moveString)) {
                        hashMap.put(moveString, String.valueOf((char) (labelIndex + 66)));
                        labelIndex++;
                    }
                }
            }
        }
        // The next move comes first, then the variations in TreeSet order. Moves with no label get "".
        ArrayList arrayList2 = new ArrayList();
        SgfNode2 next1 = sgfNode.next;
        if (next1 != null) {
            // Lookups are by move string, so branches with the same move share one label.
            String str = (String) hashMap.get(next1.getMoveString());
            if (str == null) {
                str = "";
            }
            arrayList2.add(new Branch(next1, str));
        }
        if (children != null) {
            for (SgfNode2 next3 : (TreeSet<SgfNode2>) children) {
                String str2 = (String) hashMap.get(next3.getMoveString());
                if (str2 == null) {
                    str2 = "";
                }
                arrayList2.add(new Branch(next3, str2));
            }
        }
        // A lone next move or variation is not marked. Labelled branches are sorted by label; unlabelled
        // ones follow in their original order.
        if (arrayList2.size() > 1) {
            ArrayList arrayList3 = new ArrayList();
            for (Object obj3 : arrayList2) {
                if (((Branch) obj3).label.length() > 0) {
                    arrayList3.add(obj3);
                }
            }
            // sortedWith is stable, so branches with equal labels keep their list order.
            markList.addAll(CollectionsKt.sortedWith(arrayList3, new LabelComparator()));
            ArrayList arrayList4 = new ArrayList();
            for (Object obj4 : arrayList2) {
                if (((Branch) obj4).label.length() == 0) {
                    arrayList4.add(obj4);
                }
            }
            markList.addAll(arrayList4);
        }
    }
}
