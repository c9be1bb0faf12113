/*
 * A spinner adapter over either a List (sourceType 0) or a ListAdapter (any other sourceType) that
 * hides the entry at selectedIndex. getCount reports one fewer entry, and getItem shifts positions
 * at or after selectedIndex up by one. getItemAt reads the source unshifted.
 */
package spinner;

import android.widget.ListAdapter;

import java.util.List;

public final class SkipItemAdapter extends SpinnerItemAdapter {
    public final int sourceType;
    public final Object source;

    public SkipItemAdapter(Object source, int textColor, int backgroundRes, SpinnerOwner owner, Alignment alignment, int sourceType) {
        super(textColor, backgroundRes, owner, alignment);
        this.sourceType = sourceType;
        this.source = source;
    }

    @Override
    public final Object getItemAt(int i) {
        switch (sourceType) {
            case 0:
                return ((List<?>) source).get(i);
            default:
                return ((ListAdapter) source).getItem(i);
        }
    }

    @Override
    public final int getCount() {
        switch (sourceType) {
            case 0:
                return ((List<?>) source).size() - 1;
            default:
                return ((ListAdapter) source).getCount() - 1;
        }
    }

    // 跳过当前选中的项
    @Override
    public final Object getItem(int i) {
        switch (sourceType) {
            case 0:
                // With source A, B, C and selectedIndex 1, getCount is 2, and positions 0 and 1
                // give A and C.
                return ((List<?>) source).get(i >= selectedIndex ? i + 1 : i);
            default:
                return ((ListAdapter) source).getItem(i >= selectedIndex ? i + 1 : i);
        }
    }
}
