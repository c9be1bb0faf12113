/*
 * Sets the grid width of each position by asking the adapter's current data source, read afresh on
 * every call, whether the position is a header or a footer. Those rows span the whole grid, and
 * every other row takes one column.
 */
package app.board.view;

import androidx.recyclerview.widget.GridLayoutManager;

import app.observable.FooterHost;
import app.observable.FooterObservableList;

public final class BoardSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final DataSourceAdapter boardState;
    public final GridLayoutManager layoutManager;

    public BoardSpanSizeLookup(DataSourceAdapter boardState, GridLayoutManager layoutManager) {
        this.boardState = boardState;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        // Only a footer-hosting source has full-span header and footer rows; any other source
        // gives every position a single span.
        if (boardState.dataSource instanceof FooterHost) {
            FooterObservableList listIdx = (FooterObservableList) boardState.dataSource;
            if (listIdx.isHeaderPosition(position) || listIdx.isFooterPosition(position)) {
                // With a span count of 3, a header at position 0 returns 3 and sits alone on its
                // row.
                return layoutManager.getSpanCount();
            }
            return 1;
        }
        return 1;
    }
}
