/*
 * Handles keyboard actions for two views, picked by id. Id 0 wraps CloudSgfActivity and turns the
 * search key into a search-button click. Any other id wraps a PlusMinusEditText and, on the done
 * key, drops focus and hides the soft keyboard. Returning true consumes the action; other action
 * codes return false so the platform handles them.
 */
package app.sgf.item;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import cn.garlavik.aq.view.PlusMinusEditText;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int id;
    public final KeyEvent.Callback callback;

    public SearchEditorActionListener(KeyEvent.Callback callback, int i) {
        this.id = i;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int i2 = this.id;
        boolean z = true;
        InputMethodManager inputMethodManager = null;
        KeyEvent.Callback callback = this.callback;
        switch (i2) {
            case 0:
                CloudSgfActivity cloudSgfActivity = (CloudSgfActivity) callback;
                // 3 is EditorInfo.IME_ACTION_SEARCH. Clicking searchBtn runs its own click handler
                // instead of repeating the search steps here.
                if (i == 3) {
                    View view = cloudSgfActivity.searchBtn;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
                        throw null;
                    }
                    view.performClick();
                } else {
                    int i3 = CloudSgfActivity.INITIAL_INDEX;
                    z = false;
                }
                return z;
            default:
                View plusMinusEditText = (PlusMinusEditText) callback;
                int i4 = PlusMinusEditText.zero;
                // 6 is EditorInfo.IME_ACTION_DONE.
                if (i == 6) {
                    plusMinusEditText.clearFocus();
                    if (textView != null) {
                        // Failures while looking up or using the input method service are printed
                        // and swallowed, so the action still reports true. A null textView skips
                        // hiding entirely.
                        try {
                            Object systemService = textView.getContext().getSystemService("input_method");
                            if (systemService instanceof InputMethodManager) {
                                inputMethodManager = (InputMethodManager) systemService;
                            }
                            // Hides only when the manager exists and reports itself active.
                            if (inputMethodManager != null && inputMethodManager.isActive()) {
                                inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    z = false;
                }
                return z;
        }
    }
}
