/*
 * Plain holder for an analysis command: its id, command text, SGF elements, and total and
 * unanalyzed counts.
 */
package app.board.tasks;

import java.util.ArrayList;

public final class FlashAnalysisCmd {
    public String id;
    public String cmd;
    public ArrayList sgfElements;
    public int totalCount;
    public int unanalyzedCount;

    @Override
    public final String toString() {
        // Reports only the element count, so sgfElements must be non-null before this is called.
        return "FlashAnalysisCmd{" +
            "mId='" + id + '\'' +
            ", mCmd='" + cmd + '\'' +
            ", mSgfElements=" + sgfElements.size() +
            ", mTotalCount=" + totalCount +
            ", mUnanalyzedCount=" + unanalyzedCount +
            '}';
    }
}
