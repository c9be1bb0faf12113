/*
 * Saves the spinner's position under KEY_GUESS_NEXT_LEVEL on each pick, and keeps the stored value
 * when the selection is cleared.
 */
package guess;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.PreferenceUtil;

public final class NextLevelSelectedListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        PreferenceUtil.putInt(position, "KEY_GUESS_NEXT_LEVEL");
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
