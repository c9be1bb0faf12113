/*
 * Screen for writing feedback. onCreate wires the back icon, title and send button to
 * FeedbackListener instances tagged 0, 1 and 2, and reports edits of the text field to a
 * TextWatcherAdapter. onStart focuses the text field, and finish hides the keyboard. The view
 * fields are filled in onCreate, so onStart depends on the activity lifecycle running onCreate
 * first.
 */
package cn.garlavik.aq.module.feedback;

import app.base.BaseActivity;
import app.prefs.PreferenceUtil;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;

import androidx.constraintlayout.helper.widget.a_2;

import com.bumptech.glide.e_2;

import feedback.FeedbackListener;

import kotlin.jvm.internal.Intrinsics;

import text.TextWatcherAdapter;

public final class FeedbackActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Null until onCreate assigns it.
     */
    public EditText content;

    public Button sendButton;

    @Override
    public final void finish() {
        super.finish();
        AppUtils.hideKeyboard(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        View findViewById = findViewById(R.id.back);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        e_2.b((ImageView) findViewById, new FeedbackListener(this, 0));
        View findViewById2 = findViewById(R.id.title);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        e_2.b((TextView) findViewById2, new FeedbackListener(this, 1));
        View findViewById3 = findViewById(R.id.content);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        EditText editText = (EditText) findViewById3;
        this.content = editText;
        // Every change to the field's text is reported to this adapter, which is given the
        // activity.
        editText.addTextChangedListener(new TextWatcherAdapter(1, this));
        View findViewById4 = findViewById(R.id.send);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        Button button = (Button) findViewById4;
        this.sendButton = button;
        e_2.b(button, new FeedbackListener(this, 2));
        // Hides the status bar only when the stored KEY_HIDE_STATUS_BAR preference is true; it is
        // false when unset.
        setFullScreen(PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onCreate has already assigned content, so these checks throw only if onCreate did not
        // complete.
        EditText editText = this.content;
        EditText editText2 = null;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
        editText.requestFocus();
        EditText editText3 = this.content;
        if (editText3 != null) {
            editText2 = editText3;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("content");
            throw null;
        }
        // Posted on the field with a 200 ms delay, so the task runs on the UI thread after focus
        // was requested above.
        editText2.postDelayed(new a_2(29, this), 200L);
    }
}
