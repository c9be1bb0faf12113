package com.google.android.gms.internal.play_billing;

import android.view.View;
import android.widget.TextView;

import app.game.SgfNode2;
import app.loadmore.LoadMoreItem;
import app.pager.Branch;

import cn.garlavik.aq.lite.R;

import java.util.ArrayDeque;

import scoring.CharBoard;

/**
 * The app's own merged helper (it only stands under this package name). It plays two roles:
 *
 * <ul>
 *   <li>{@code new g0_2(0)}: the territory board of ScoreManager.scoreGame. {@code b} is the board
 *       size (DeferredAction also uses it to carry a move number: then it is the row of a branch in
 *       the move tree panel, showing the branch's label and move), {@code a_6} the raw CharBoard
 *       ('B'/'W' live stones, 'E' empty or dead) and {@code c} the result CharBoard the fills write
 *       into ('m' shared, 'w' white and 'b' black territory). The searches walk the raw board's 'E'
 *       region around a point, marking it 'e' (the caller resets the marks), and tell which stone
 *       colours border it; the fills set the region still 'E' on the result board.</li>
 *   <li>{@code new g0_2()}: the append-only queue of rx.serialized.SerializedObserver. {@code a_6}
 *       is the first array; each array holds four items and its fifth slot links to the next.</li>
 * </ul>
 */
public final class g0_2 implements LoadMoreItem {

    /** Items per queue array; slot CAPACITY links to the next array. */
    private static final int CAPACITY = 4;

    public Object a_6;
    public int b;
    public Object c;

    /** Last queue array and the next free slot in it. */
    private Object[] tail;
    private int offset;

    /** Territory board (the argument is the kind, 0). */
    public g0_2(int kind) {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_branch;
    }

    @Override
    public void bindViews(View itemView) {
        c = itemView.findViewById(R.id.text);
    }

    /** Shows "label  number.move", the number counted from the root. */
    @Override
    public void bindData(int position, Object data) {
        Branch branch = (Branch) data;
        int number = 0;
        for (SgfNode2 node = branch.node; node != null; node = node.getParent()) {
            if (node.hasMove()) {
                number++;
            }
        }
        ((TextView) c).setText(branch.shownLabel() + "  " + number + "." + branch.node.getMoveString());
    }

    /** Append-only queue. */
    public g0_2() {
        Object[] head = new Object[CAPACITY + 1];
        this.a_6 = head;
        this.tail = head;
    }

    /** Queue: appends the value, opening a new linked array when the last one is full. */
    public void a(Object value) {
        if (offset == CAPACITY) {
            Object[] next = new Object[CAPACITY + 1];
            tail[CAPACITY] = next;
            tail = next;
            offset = 0;
        }
        tail[offset] = value;
        offset++;
    }

    /** Search: sets black[0] / white[0] when the region touches a black / white stone. */
    public void g(int x, int y, boolean[] black, boolean[] white) {
        search(x, y, black, white);
    }

    /** Search: sets white[0] when the region touches a white stone. */
    public void b(int x, int y, boolean[] white) {
        search(x, y, null, white);
    }

    /** Search: sets black[0] when the region touches a black stone. */
    public void h(int x, int y, boolean[] black) {
        search(x, y, black, null);
    }

    /** Fill: the region becomes shared points. */
    public void d(int x, int y) {
        fill(x, y, 'm');
    }

    /** Fill: the region becomes white territory. */
    public void c(int x, int y) {
        fill(x, y, 'w');
    }

    /** Fill: the region becomes black territory. */
    public void f(int x, int y) {
        fill(x, y, 'b');
    }

    private void search(int x, int y, boolean[] black, boolean[] white) {
        char[][] points = ((CharBoard) a_6).points;
        int size = b;
        if (points[y][x] != 'E') {
            return;
        }
        ArrayDeque<int[]> pending = new ArrayDeque<>();
        points[y][x] = 'e';
        pending.push(new int[]{x, y});
        while (!pending.isEmpty()) {
            int[] p = pending.pop();
            for (int[] n : neighbours(p[0], p[1], size)) {
                char ch = points[n[1]][n[0]];
                if (ch == 'E') {
                    points[n[1]][n[0]] = 'e';
                    pending.push(n);
                } else if (ch == 'B') {
                    if (black != null) {
                        black[0] = true;
                    }
                } else if (ch == 'W') {
                    if (white != null) {
                        white[0] = true;
                    }
                }
            }
        }
    }

    private void fill(int x, int y, char mark) {
        char[][] points = ((CharBoard) c).points;
        int size = b;
        if (points[y][x] != 'E') {
            return;
        }
        ArrayDeque<int[]> pending = new ArrayDeque<>();
        points[y][x] = mark;
        pending.push(new int[]{x, y});
        while (!pending.isEmpty()) {
            int[] p = pending.pop();
            for (int[] n : neighbours(p[0], p[1], size)) {
                if (points[n[1]][n[0]] == 'E') {
                    points[n[1]][n[0]] = mark;
                    pending.push(n);
                }
            }
        }
    }

    private static int[][] neighbours(int x, int y, int size) {
        int[][] candidates = {{x - 1, y}, {x + 1, y}, {x, y - 1}, {x, y + 1}};
        int count = 0;
        for (int[] n : candidates) {
            if (n[0] >= 0 && n[0] < size && n[1] >= 0 && n[1] < size) {
                candidates[count++] = n;
            }
        }
        int[][] result = new int[count][];
        System.arraycopy(candidates, 0, result, 0, count);
        return result;
    }
}
