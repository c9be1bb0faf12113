package app.board.view;

/**
 * The list changes an ObservableList reports by moving or removing one item; index values count
 * items of the list, not adapter positions.
 */
public interface ListInvalidator {
	void moveItem(int fromIndex, int toIndex);

	void removeItem(int index);
}
