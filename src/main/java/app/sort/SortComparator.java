/*
 * Sorting rules where kind picks what is compared and both arguments are cast to that kind's type,
 * so mixed types throw ClassCastException. Kind 0 compares strings by the integer before their
 * first colon, and kind 1 puts longer strings first. Kind 2 orders analysis moves by mOrder, and
 * any other kind puts stones with a higher sequence first.
 */
package app.sort;

import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Stone;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int i) {
        this.kind = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                String entry = (String) obj;
                String entry2 = (String) obj2;
                // "3:x" sorts before "12:y" because 3 - 12 is negative; a string with no number
                // before the colon makes parseInt throw NumberFormatException.
                return Integer.parseInt(entry.split(":")[0]) - Integer.parseInt(entry2.split(":")[0]);
            case 1:
                String str = (String) obj;
                String str2 = (String) obj2;
                // Arguments are swapped, so "abcd" (length 4) comes before "ab" (length 2).
                return str2.length() - str.length();
            case 2:
                AnalyseMove move = (LeelaAnalyseMove) obj;
                AnalyseMove move2 = (LeelaAnalyseMove) obj2;
                return Integer.compare(move.mOrder, move2.mOrder);
            default:
                Stone stone = (Stone) obj;
                Stone stone2 = (Stone) obj2;
                int boardValue = BoardView.sDefaultValue;
                return stone2.sequence - stone.sequence;
        }
    }
}
