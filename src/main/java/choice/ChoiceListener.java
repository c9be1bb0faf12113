package choice;

import app.pager.OnSelectedListener;

// A two-way choice (0 left, 1 right) handed to applyViewMode, so the implementer serves as a LeftRightButton listener.
public interface ChoiceListener extends OnSelectedListener {
    void applyViewMode(int mode);

    @Override
    default void onSelected(int index) {
        applyViewMode(index);
    }
}
