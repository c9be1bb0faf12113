package fragments;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/** Starts a fragment transaction on an activity's fragment manager with the four custom animations. */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    public static FragmentTransaction beginTransaction(FragmentActivity activity, int enter, int exit, int popEnter, int popExit) {
        return activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(enter, exit, popEnter, popExit);
    }
}
