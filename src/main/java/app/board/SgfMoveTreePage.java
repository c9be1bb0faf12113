/*
 * Keeps a scrollable move-tree view in step with the board by reacting to board events. A loaded
 * game is handed to the tree view. Each node change selects that node in the tree and
 * smooth-scrolls the surrounding horizontal scroll view so the highlighted column sits near the
 * centre. Node lookups by index go to the tree view, and the variant decides whether a null result
 * is rejected. moveTreeView and scrollView must be assigned before any of these callbacks arrive,
 * or they throw UninitializedPropertyAccessException.
 */
package app.board;

import android.widget.HorizontalScrollView;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;
import app.game.SgfGame;
import app.game.SgfNode2;
import app.listener.BoardListener;

import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.tree.MoveTreeView;

import kotlin.jvm.internal.Intrinsics;

public final class SgfMoveTreePage extends ActivityModule implements BoardListener {
   public HorizontalScrollView scrollView;
   public MoveTreeView moveTreeView;
   /**
    * Variant 0 null-checks the message and the node returned by getNode; other values skip both
    * checks.
    */
   public final int variant;

   public SgfMoveTreePage(BaseActivity activity, BaseController controller, int variant) {
      super(activity, controller);
      this.variant = variant;
   }

   private final void setVisible(boolean visible) {
   }

   private final void setLocked(boolean locked) {
   }

   private final void setTitle(String title) {
   }

   private final void setMode(byte mode) {
   }

   private final void setFlag(byte flag) {
   }

   @Override
   public final void onGameLoaded(SgfGame sgfGame) {
      Intrinsics.checkNotNullParameter(sgfGame, "sgfGame");
      MoveTreeView treeView = this.moveTreeView;
      if (treeView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
         throw null;
      }

      treeView.setSgfGame(sgfGame);
   }

   @Override
   public final void onMessage(String commentary) {
      switch (this.variant) {
         case 0:
            Intrinsics.checkNotNullParameter(commentary, "commentary");
            return;
         default:
            return;
      }
   }

   @Override
   public final void onAnalyseChanged(boolean active) {
   }

   /**
    * Variant 0 throws NullPointerException when the tree view has no node at the index, while
    * other variants return that null to the caller.
    */
   @Override
   public final SgfNode2 getNode(int index) {
      switch (this.variant) {
         case 0: {
            MoveTreeView treeView = this.moveTreeView;
            if (treeView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
               throw null;
            }

            SgfNode2 node = treeView.getSgfNodeAt(index);
            Intrinsics.checkNotNullExpressionValue(node, "findNode(...)");
            return node;
         }
         default: {
            MoveTreeView treeView = this.moveTreeView;
            if (treeView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
               throw null;
            }

            return treeView.getSgfNodeAt(index);
         }
      }
   }

   @Override
   public final void onTurnChanged(byte color) {
   }

   @Override
   public final void onNodeChanged(SgfNode2 sgfNode) {
      Intrinsics.checkNotNullParameter(sgfNode, "sgfNode");
      MoveTreeView treeView = this.moveTreeView;
      if (treeView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
         throw null;
      }

      // The tree view is updated before the scroll is computed, so the highlight column read below
      // reflects the new node.
      treeView.setSgfNode(sgfNode);
      // Scroll so that the highlighted column ends up in the middle of the view
      int elementSize = this.activity.getResources().getDimensionPixelSize(R.dimen.move_tree_element_size);
      MoveTreeView highlightedView = this.moveTreeView;
      if (highlightedView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
         throw null;
      }

      int highlightX = highlightedView.getHighlightCol() * elementSize;
      HorizontalScrollView container = this.scrollView;
      if (container == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scrollView");
         throw null;
      }

      // Worked example: a 1000 px wide container with 100 px elements gives (1000 - 100) / 2 =
      // 450; highlight column 12 sits at 1200, so the scroll goes to 750 and the element spans 450
      // to 550 on screen. Columns near the left give a negative target.
      int centerOffset = (container.getWidth() - elementSize) / 2;
      HorizontalScrollView target = this.scrollView;
      if (target == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scrollView");
         throw null;
      }

      target.smoothScrollTo(highlightX - centerOffset, 0);
   }
}
