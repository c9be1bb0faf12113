/*
 * Runs one of three UI actions, chosen by a code fixed at construction. Codes 0 and 1 toggle a
 * section: they flip the group's selected state, launch an ArrowRotateTask (passing 1 or 0
 * respectively), and show or hide two inner layouts to match. Any other code reads the engine
 * spinner, converts its position to an engine code and starts TaldaDexActivity for a result. For
 * that launch it hands the two holders and the title to ActivityResultHandler. Every path returns
 * Unit.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.base.BaseActivity;
import app.callback.Handler1;
import app.util.AppUtils;
import cn.garlavik.aq.module.weight.TaldaDexActivity;
import chess.ChessUtils;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ViewActionHandler implements Handler1 {

    public final int actionType;

    /**
     * The selectable LinearLayout for codes 0 and 1, or the engine Spinner for other codes.
     */
    public final ViewGroup group;

    public final BaseActivity activity;

    /**
     * For codes 0 and 1, the first layout to show or hide; otherwise an ObjectRef holder passed to
     * the result handler.
     */
    public final Object primary;

    public final Object secondary;

    /**
     * The arrow ImageView for codes 0 and 1, or the title TextView otherwise.
     */
    public final View view;


    @Override
    public final Object invoke(Object obj) {
        switch (actionType) {
            case 0:
                LinearLayout root = (LinearLayout) group;
                LinearLayout textView = (LinearLayout) primary;
                LinearLayout params = (LinearLayout) secondary;
                ImageView imageView = (ImageView) view;
                // Flipped first, so both the rotation task and the visibility checks below see the
                // new state.
                root.setSelected(!root.isSelected());
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new ArrowRotateTask(imageView, root, null, 1));

                // Both layouts follow the selected state: selected shows them, and unselected
                // removes them from layout with GONE.
                if (root.isSelected()) {
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

                if (root.isSelected()) {
                    params.setVisibility(View.VISIBLE);
                } else {
                    params.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;

            case 1:
                LinearLayout root2 = (LinearLayout) group;
                LinearLayout textView2 = (LinearLayout) primary;
                LinearLayout params2 = (LinearLayout) secondary;
                ImageView imageView2 = (ImageView) view;
                // Same as code 0, except that the rotation task receives 0 instead of 1.
                root2.setSelected(!root2.isSelected());
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE,
                        CoroutineStart.DEFAULT, new ArrowRotateTask(imageView2, root2, null, 0));

                if (root2.isSelected()) {
                    textView2.setVisibility(View.VISIBLE);
                } else {
                    textView2.setVisibility(View.GONE);
                }

                if (root2.isSelected()) {
                    params2.setVisibility(View.VISIBLE);
                } else {
                    params2.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            default:
                Spinner spinner = (Spinner) group;
                ObjectRef id = (ObjectRef) primary;
                ObjectRef name = (ObjectRef) secondary;
                TextView title = (TextView) view;
                Button button = (Button) obj;

                Bundle params3 = new Bundle();
                ActivityResultHandler rv = new ActivityResultHandler(id, name, 1, title);
                EngineManager manager = EngineManager.INSTANCE;
                // Engine codes 0 to 3 pass through unchanged, and anything else is sent as 4, so a
                // code of 7 gives 4.
                int item = EngineManager.toEngineCode(spinner.getSelectedItemPosition());
                int engineIdx;
                switch (item) {

                    case 0:
                        engineIdx = 0;
                        break;
                    case 1:
                        engineIdx = 1;
                        break;
                    case 2:
                        engineIdx = 2;
                        break;
                    case 3:
                        engineIdx = 3;
                        break;

                    default:
                        engineIdx = 4;
                }
                params3.putInt("KEY_SUPPORT_ENGINE", engineIdx);
                // A random request code from ChessUtils tags this launch for the inline result
                // handler.
                int rc = ChessUtils.randomSeed();
                Intent intent = new Intent(activity, TaldaDexActivity.class).putExtras(params3);
                AppUtils.startInlineActivityForResult(activity, intent, rc, rv);
                return Unit.INSTANCE;
        }
    }

    /**
     * All six arguments are stored as given, and the types they must have depend on actionType.
     */
    public ViewActionHandler(
            ViewGroup group,
            BaseActivity activity,
            Object primary,
            Object secondary,
            View view,
            int actionType
    ) {
        this.actionType = actionType;
        this.group = group;
        this.activity = activity;
        this.primary = primary;
        this.secondary = secondary;
        this.view = view;
    }

}
