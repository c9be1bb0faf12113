/*
 * Value object pairing a parsed game with its file's modification time for the history list;
 * equality and hashing use both fields.
 */
package app.listener;

import app.game.SgfGame;

import kotlin.jvm.internal.Intrinsics;

public final class HistoryItem {
    public final SgfGame sgfGame;
    public final long lastModified;

    public HistoryItem(SgfGame sgfGame, long lastModified) {
        this.sgfGame = sgfGame;
        this.lastModified = lastModified;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object instanceof HistoryItem) {
            HistoryItem historyItem = (HistoryItem)object;
            return Intrinsics.areEqual(this.sgfGame, historyItem.sgfGame) ? this.lastModified == historyItem.lastModified : false;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Folds the 64-bit time into 32 bits as Long.hashCode does: lastModified 0x100000002 XORed
        // with its high word 0x1 gives 0x100000003, which truncates to 3, and that is added to 31
        // times the game's hash.
        return this.sgfGame.hashCode() * 31 + (int) (this.lastModified ^ this.lastModified >>> 32);
    }

    @Override
    public final String toString() {
        return "History(sgfGame=" + this.sgfGame + ", lastModified=" + this.lastModified + ")";
    }
}
