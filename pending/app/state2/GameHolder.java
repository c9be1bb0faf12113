package app.state2;

import app.base.BaseActivity;

import java.util.ArrayList;

/**
 * Keeps the app's live screens (BaseActivity instances) in the order they came to the front, so
 * code that runs outside any screen (payment and login callbacks, licence checks) can reach the one
 * the user sees. The application's ErrorFlowCallbacks keeps the list up to date.
 */
public final class GameHolder {
    public static final GameHolder INSTANCE = new GameHolder();

    /**
     * Oldest first; the last entry is the screen most recently created or resumed. Touched only
     * from lifecycle callbacks, which run on the main thread.
     */
    public static final ArrayList<BaseActivity> activities = new ArrayList<>();

    private GameHolder() {
    }

    /**
     * The screen at the front, or null while no BaseActivity is alive (for example before the first
     * one is created or after the last one is destroyed).
     */
    public static BaseActivity currentGame() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Puts the screen at the front, moving it there if it is already listed. */
    public static void moveToFront(BaseActivity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public static void remove(BaseActivity activity) {
        activities.remove(activity);
    }
}
