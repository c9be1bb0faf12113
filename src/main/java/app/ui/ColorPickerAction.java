/*
 * Opens a color chooser dialog for the comment text color (type 0) or the comment background color
 * (any other type). The dialog offers three presets plus the stored color when that color is not
 * one of them, and it preselects the stored preference. The chosen color goes to a ViewUpdater for
 * the given TextView, which uses mode 1 for text and mode 2 for background.
 */
package app.ui;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.TextView;

import cn.garlavik.aq.lite.R;

import app.base.BaseActivity;
import com.afollestad.materialdialogs.color.DialogColorChooserExtKt;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.lifecycle.LifecycleExtKt;
import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;

import java.util.ArrayList;

public final class ColorPickerAction implements kotlin.jvm.functions.Function1 {

    public final int type;

    /**
     * Used as the dialog's context.
     */
    public final BaseActivity activity;

    /**
     * This is the view that the ViewUpdater changes, not the view passed to invoke.
     */
    public final TextView textView;

    public ColorPickerAction(BaseActivity baseActivity, TextView textView, int i) {
        this.type = i;
        this.activity = baseActivity;
        this.textView = textView;
    }

    @Override
    public final Object invoke(Object view) {
        int i = this.type;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        TextView textView = this.textView;
        BaseActivity baseActivity = this.activity;
        TextView clickedView = (TextView) view;
        switch (i) {
            case 0:
                // Three fixed ARGB presets. The first one is also the default for
                // KEY_COMMENT_TEXT_COLOR, so with nothing stored, no extra choice is added.
                int[] intArray = {-16777216, -12303292, -7829368};
                MaterialDialog alertDialogBuilder = new MaterialDialog(baseActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
                alertDialogBuilder.title(R.string.text_color, null);
                // A stored color outside the presets is offered as an extra choice.
                if (!kotlin.collections.ArraysKt.contains(intArray, PreferenceUtil.getInt("KEY_COMMENT_TEXT_COLOR", -16777216))) {
                    // For example, a stored color outside the presets turns the three-entry array
                    // into four entries, with the stored color last.
                    ArrayList asMutableList = (ArrayList) kotlin.collections.ArraysKt.toMutableList(intArray);
                    asMutableList.add(Integer.valueOf(PreferenceUtil.getInt("KEY_COMMENT_TEXT_COLOR", -16777216)));
                    intArray = kotlin.collections.CollectionsKt.toIntArray(asMutableList);
                }
                // The stored color is the initial selection, and ViewUpdater mode 1 gets the
                // picked color.
                DialogColorChooserExtKt.colorChooser(alertDialogBuilder, intArray, null, PreferenceUtil.getInt("KEY_COMMENT_TEXT_COLOR", -16777216), true, false, false, false, new ViewUpdater(textView, 1));
                // The select button has no callback of its own, because handling the choice is
                // left to the chooser's callback.
                alertDialogBuilder.positiveButton(R.string.dialog_select, null, null);
                LifecycleExtKt.lifecycleOwner(alertDialogBuilder, null);
                alertDialogBuilder.show();
                return unit;
            default:
                // The first preset is the theme's background color resource, which is also the
                // default for KEY_COMMENT_BACKGROUND_COLOR.
                int[] intArray2 = {ResourceUtils.getColor(R.color.background), Color.parseColor("#C7EDCC"), Color.parseColor("#FAF9DE")};
                MaterialDialog alertDialogBuilder2 = new MaterialDialog(baseActivity, MaterialDialog.getDEFAULT_BEHAVIOR());
                alertDialogBuilder2.title(R.string.text_background, null);
                SharedPreferences preferences = PreferenceUtil.prefs;
                if (!kotlin.collections.ArraysKt.contains(intArray2, PreferenceUtil.getInt("KEY_COMMENT_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)))) {
                    ArrayList asMutableList2 = (ArrayList) kotlin.collections.ArraysKt.toMutableList(intArray2);
                    asMutableList2.add(Integer.valueOf(PreferenceUtil.getInt("KEY_COMMENT_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background))));
                    intArray2 = kotlin.collections.CollectionsKt.toIntArray(asMutableList2);
                }
                // Same as the text case, except that ViewUpdater mode 2 gets the picked background
                // color.
                DialogColorChooserExtKt.colorChooser(alertDialogBuilder2, intArray2, null, PreferenceUtil.getInt("KEY_COMMENT_BACKGROUND_COLOR", ResourceUtils.getColor(R.color.background)), true, false, false, false, new ViewUpdater(textView, 2));
                alertDialogBuilder2.positiveButton(R.string.dialog_select, null, null);
                LifecycleExtKt.lifecycleOwner(alertDialogBuilder2, null);
                alertDialogBuilder2.show();
                return unit;
        }
    }
}
