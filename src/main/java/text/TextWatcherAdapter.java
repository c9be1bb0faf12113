package text;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import cn.garlavik.aq.module.feedback.FeedbackActivity;

/**
 * kind selects the screen whose input is watched. 1: the feedback text, whose send button is
 * enabled only while the text is not empty.
 */
public final class TextWatcherAdapter implements TextWatcher {
    public final int kind;
    public final Object target;

    public TextWatcherAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        switch (this.kind) {
            case 1:
                FeedbackActivity activity = (FeedbackActivity) this.target;
                activity.sendButton.setEnabled(!TextUtils.isEmpty(s));
                return;
            default:
                throw new IllegalStateException("Unknown kind " + this.kind);
        }
    }
}
