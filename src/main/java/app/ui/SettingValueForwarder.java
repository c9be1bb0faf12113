/*
 * Adapts two-argument dialog callbacks to a one-argument handler. The dialog is ignored and the
 * chosen value is passed on: a file as its absolute path, text as is, or an Integer.
 */
package app.ui;

import app.callback.Handler1;
import app.callback.Handler2;
import com.afollestad.materialdialogs.MaterialDialog;
import app.prefs.PreferenceUtil;
import cn.garlavik.aq.module.settings.SettingsActivity;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SettingValueForwarder implements Handler2 {
    public final int kind;
    public final Handler1 delegate;

    public SettingValueForwarder(int i, Handler1 handler1) {
        this.kind = i;
        this.delegate = handler1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Handler1 callback = this.delegate;
        final Unit unit = Unit.INSTANCE;
        // The first argument is cast for every kind but only null-checked, never used.
        MaterialDialog alertDialogBuilder = (MaterialDialog) obj;
        switch (i) {
            case 0: {
                File file = (File) obj2;
                Intrinsics.checkNotNullParameter(alertDialogBuilder, "<unused var>");
                Intrinsics.checkNotNullParameter(file, "file");
                String parent = file.getParent();
                // A file with no parent, such as a bare relative name, falls back to
                // StoragePaths.getDirPath(3), so a non-null directory is always saved.
                if (parent == null) {
                    parent = StoragePaths.getDirPath(3);
                }
                Intrinsics.checkNotNullParameter(parent, "path");
                // The directory is stored before the callback, so it is recorded even if the
                // handler throws.
                PreferenceUtil.putString("KEY_LAST_LOAD_SGF_PATH", parent);
                String absolutePath = file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                callback.invoke(absolutePath);
                return unit;
            }
            case 1: {
                CharSequence charSequence = (CharSequence) obj2;
                int[] iArr2 = SettingsActivity.tabTitles;
                Intrinsics.checkNotNullParameter(alertDialogBuilder, "<unused var>");
                Intrinsics.checkNotNullParameter(charSequence, "input");
                callback.invoke(charSequence);
                return unit;
            }
            default: {
                Integer value = (Integer) obj2;
                // Unboxing throws NullPointerException when no Integer was passed, before the
                // handler runs.
                value.intValue();
                int[] iArr3 = SettingsActivity.tabTitles;
                Intrinsics.checkNotNullParameter(alertDialogBuilder, "<unused var>");
                callback.invoke(value);
                return unit;
            }
        }
    }
}
