package app.ui;

import androidx.fragment.app.FragmentActivity;

/** Work done with a host activity. */
public interface ActivityHandler {
    void handle(FragmentActivity fragmentActivity);
}
