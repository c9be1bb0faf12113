package app.pager;

/**
 * Told which side of a two-way button was selected: 0 left, 1 right.
 */
public interface OnSelectedListener {
    void onSelected(int index);
}
