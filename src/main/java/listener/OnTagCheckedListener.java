package listener;

import android.widget.RadioGroup;

/** Told the tag of the button checked in a GroupButtonView's group. */
public interface OnTagCheckedListener {
    void onTagChecked(RadioGroup group, String tag);
}
