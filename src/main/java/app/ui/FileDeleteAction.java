package app.ui;

import cn.garlavik.aq.lite.R;

import java.io.File;

import app.base.BaseActivity;
import app.callback.Handler1;
import com.afollestad.materialdialogs.MaterialDialog;
import app.prefs.ResourceUtils;
import kotlin.jvm.internal.Intrinsics;

public final class FileDeleteAction implements Handler1 {
    public final int $mode;
    public final BaseActivity activity;
    public final MaterialDialog callback;

    public FileDeleteAction(BaseActivity baseActivity, MaterialDialog alertDialogBuilder, int i) {
        this.$mode = i;
        this.activity = baseActivity;
        this.callback = alertDialogBuilder;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.$mode;
        MaterialDialog alertDialogBuilder = this.callback;
        BaseActivity baseActivity = this.activity;
        File file = (File) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(file, "it");
                String string = baseActivity.getString(R.string.dialog_do_you_delete_message, new Object[]{file.getName()});
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                BaseActivity.showConfirmDialogFor(baseActivity, string, new FileCleaner(file, alertDialogBuilder, 1));
                break;
            case 1:
                Intrinsics.checkNotNullParameter(file, "it");
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                BaseActivity.showConfirmDialogFor(baseActivity, ResourceUtils.getFormattedString(R.string.dialog_do_you_delete_message, name), new FileCleaner(file, alertDialogBuilder, 0));
                break;
            default:
                Intrinsics.checkNotNullParameter(file, "it");
                String fileName = file.getName();
                Intrinsics.checkNotNullExpressionValue(fileName, "getName(...)");
                BaseActivity.showConfirmDialogFor(baseActivity, ResourceUtils.getFormattedString(R.string.dialog_do_you_delete_message, fileName), new FileCleaner(file, alertDialogBuilder, 2));
                break;
        }
        return Boolean.TRUE;
    }
}
