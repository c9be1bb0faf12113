/*
 * Lays out an SGF game tree as a grid of cells for a RecyclerView. setSgfGame clears the grid and
 * puts a start element at (0, 0). It then walks the tree recursively through addNodes, which uses
 * putCell to place node, start and glue elements at each node's stored row and column. Afterwards
 * it derives mColumnCount and mRowCount. Cells are also addressed by a flat index, row *
 * mColumnCount + column, which getSgfNodeAt, setSgfNode and the highlight methods share.
 * setSgfGame and setHighlightIndex post a TreeUpdateTask so the refresh runs later on the view's
 * message queue.
 */
package cn.garlavik.lib.go.tree;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import app.tree.GlueElement;
import app.tree.MoveTreeAdapter;
import app.tree.NodeClickListener;
import app.tree.NodeElement;
import app.tree.StartNodeElement;
import app.tree.TreeElement;
import app.tree.TreeNodeElement;
import app.tree.TreeUpdateTask;

import app.game.SgfGame;
import app.game.SgfNode;
import app.game.SgfNode2;

import app.download3.OrdinalUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class MoveTreeView extends RecyclerView {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Grid rows: the list index is the row, and each SparseArray maps a column to the TreeElement
     * in that cell; rows are only created by putCell.
     */
    public final ArrayList mCells = new ArrayList();
    public final MoveTreeAdapter mAdapter = new MoveTreeAdapter(this);
    public int mHighlightCol = DEFAULT_INDEX;
    public NodeClickListener mClickListener;
    public int mHighlightRow = DEFAULT_INDEX;
    /**
     * Both counts are set only by setSgfGame and stay 0 until a game is set, so before that
     * getSgfNodeAt returns null and setHighlightIndex does nothing.
     */
    public int mRowCount;
    public int mColumnCount;

    public MoveTreeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setAdapter(mAdapter);
        // With a null item animator, RecyclerView runs no item animations, so cell changes show at
        // once.
        setItemAnimator(null);
    }

    public int getHighlightCol() {
        return mHighlightCol;
    }

    /**
     * Inverse of setHighlightIndex, e.g. with 7 columns, row 2 and column 3 give 2 * 7 + 3 = 17.
     */
    public int getHighlightIndex() {
        return (mHighlightRow * mColumnCount) + mHighlightCol;
    }

    public int getHighlightRow() {
        return mHighlightRow;
    }

    /**
     * Rows can only be reached or added one at a time: a row equal to mCells.size() adds a new
     * last row, and a larger row is dropped silently, so with 3 rows a cell for row 5 is lost.
     */
    public final void putCell(TreeElement treeElement, int column, int row) {
        if (row < 0 || row > mCells.size()) {
            return;
        }
        SparseArray sparseArray = null;
        if (row < mCells.size()) {
            sparseArray = (SparseArray) mCells.get(row);
        }
        if (sparseArray == null) {
            sparseArray = new SparseArray();
            mCells.add(row, sparseArray);
        }
        TreeElement treeElement2 = (TreeElement) sparseArray.get(column);
        // A glue cell of type 2 is never overwritten
        if (treeElement2 instanceof GlueElement) {
            if (((GlueElement) treeElement2).mType == 2) {
                return;
            }
        }
        sparseArray.put(column, treeElement);
    }

    public final void addNodes(SgfNode2 sgfNode, int rootMoveNumber) {
        // && binds tighter than ||, so this admits move nodes plus start nodes (nodes below the
        // root without a move: a comment, setup stones) that already have a row.
        if (sgfNode.isMove() || !sgfNode.isRoot() && sgfNode.row > -1) {
            SgfNode2 next = sgfNode.next;
            TreeNodeElement nodeElement = new TreeNodeElement();
            TreeElement element = nodeElement;
            nodeElement.node = sgfNode;
            nodeElement.hasLeftLine = sgfNode.previous != null;
            // The right line is set only when the next node is a move.
            nodeElement.hasRightLine = next != null && next.isMove();
            // A node without a move that passed the test above is placed as a StartNodeElement
            // instead of a TreeNodeElement.
            if (!sgfNode.isMove()) {
                StartNodeElement startElement = new StartNodeElement();
                element = startElement;
                startElement.node = sgfNode;
            }
            putCell(element, sgfNode.column, sgfNode.row);
        }
        if (sgfNode.next != null) {
            // One call per node, main line first and then each variation, so the recursion depth
            // grows with the length of a line.
            addNodes(sgfNode.next, sgfNode.row + rootMoveNumber);
        }
        if (sgfNode.hasVariations()) {
            // With two or more variations the glue starts as type 2, which putCell keeps from
            // being overwritten; a single variation uses type 1.
            int type = sgfNode.variations.size() > 1 ? 2 : 1;
            Iterator it = sgfNode.variations.iterator();
            while (it.hasNext()) {
                SgfNode2 child = (SgfNode2) it.next();
                // On the last child the type can drop to 1, when OrdinalUtil.matchesOrdinal(2,
                // type) holds.
                if (OrdinalUtil.matchesOrdinal(2, type) && !it.hasNext()) {
                    type = 1;
                }
                int parentRow = sgfNode.row;
                int column = sgfNode.column;
                // A parent with column -1 is treated as sitting at (0, 0), and one with only row
                // -1 as sitting in row 0.
                if (column == -1) {
                    parentRow = 0;
                    column = 0;
                } else if (parentRow == -1) {
                    parentRow = 0;
                }
                // Fill the rows between the parent and the child with glue cells
                int row = parentRow + 1;
                // Example: a parent at column 4, row 0 with a child at row 3 gives type 3 glue at
                // rows 1 and 2 of column 4; a child one row below gets none.
                while (true) {
                    int childRow = child.row;
                    if (row >= childRow) {
                        break;
                    }
                    GlueElement treeElement = new GlueElement();
                    treeElement.mType = 3;
                    putCell(treeElement, column, row);
                    row++;
                }
                GlueElement treeElement2 = new GlueElement();
                treeElement2.mType = type;
                // The glue for the child's row stays in the parent's column; the recursive call
                // then puts the child in its own column.
                putCell(treeElement2, column, child.row);
                addNodes(child, child.row + rootMoveNumber);
            }
        }
    }

    /**
     * Splits the flat index into row = index / mColumnCount and column = index % mColumnCount,
     * e.g. 23 with 10 columns gives row 2, column 3. An index out of range, an empty cell, or a
     * cell that is not a NodeElement gives null.
     */
    public final SgfNode2 getSgfNodeAt(int index) {
        int rowCount = mRowCount;
        if (rowCount == 0 || mColumnCount == 0 || index < 0) {
            return null;
        }
        int row = index / mColumnCount;
        int column = index % mColumnCount;
        if (rowCount <= row || mColumnCount <= column) {
            return null;
        }
        TreeElement treeElement = (TreeElement) ((SparseArray) mCells.get(row)).get(column);
        if (treeElement instanceof NodeElement) {
            return ((NodeElement) treeElement).getNode();
        }
        return null;
    }

    public void setClickSgfNodeListener(NodeClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setHighlightIndex(int index) {
        // Zero columns or a negative index, such as the -1 from setSgfNode when no cell holds the
        // node, leaves the highlight unchanged.
        if (mColumnCount != 0 && index >= 0) {
            mHighlightRow = index / mColumnCount;
            mHighlightCol = index % mColumnCount;
            post(new TreeUpdateTask(this, 1));
        }
    }

    public void setSgfGame(SgfGame sgfGame) {
        SgfNode2 sgfNode = sgfGame.root;
        if (sgfNode == null) {
            return;
        }
        // The grid is rebuilt from scratch; a null root returns before this point and keeps the
        // previous grid and counts.
        mCells.clear();
        StartNodeElement treeElement = new StartNodeElement();
        treeElement.node = sgfNode;
        // The root holds (0, 0) as a start element; addNodes does not place the root again,
        // because the root is not a move and fails the non-root test.
        putCell(treeElement, 0, 0);
        addNodes(sgfNode, 0);
        mColumnCount = 0;
        mRowCount = 0;
        Iterator<SparseArray> it = mCells.iterator();
        while (it.hasNext()) {
            SparseArray sparseArray = it.next();
            int size = sparseArray.size();
            // The count starts one below the row's cell count and is raised to its highest node
            // column. The widest row sets mColumnCount.
            int count = size - 1;
            for (int i = 0; i < size; i++) {
                TreeElement treeElement2 = (TreeElement) sparseArray.valueAt(i);
                if (treeElement2 instanceof NodeElement) {
                    int column = ((NodeElement) treeElement2).getNode().column;
                    if (count < column) {
                        count = column;
                    }
                }
            }
            if (mColumnCount < count) {
                mColumnCount = count;
            }
        }
        // Columns start at 0, so the largest count becomes a width one higher, e.g. a largest
        // count of 6 gives 7 columns.
        mColumnCount++;
        mRowCount = mCells.size();
        post(new TreeUpdateTask(this, 0));
    }

    /**
     * Compares by identity and stops at the first match. The search cost grows with rows times
     * columns, and a miss passes -1 on, which setHighlightIndex ignores.
     */
    public void setSgfNode(SgfNode sgfNode) {
        // Scans row by row for the cell that holds sgfNode itself (a ko retake has the same properties).
        int i = 0;
        int highlightIndex = 0;
        while (true) {
            if (i >= mRowCount) {
                highlightIndex = -1;
                break;
            }
            boolean found = false;
            for (int column = 0; column < mColumnCount; column++) {
                TreeElement treeElement = (TreeElement) ((SparseArray) mCells.get(i)).get(column);
                if (treeElement instanceof NodeElement) {
                    if (((NodeElement) treeElement).getNode() == sgfNode) {
                        highlightIndex = (i * mColumnCount) + column;
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                break;
            } else {
                i++;
            }
        }
        setHighlightIndex(highlightIndex);
    }
}
