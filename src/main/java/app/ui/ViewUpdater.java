/*
 * Two-argument callback that updates one TextView, with the dialog argument only null-checked.
 * classId 0 shows a folder's absolute path with a trailing slash. Any other classId sets the
 * view's background to the given color.
 */
package app.ui;

import android.widget.TextView;
import app.callback.Handler2;
import com.afollestad.materialdialogs.MaterialDialog;
import java.io.File;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ViewUpdater implements Handler2 {
    public final int classId;
    /**
     * Every branch writes to this view, as text in branch 0 and as background color in the others.
     */
    public final TextView debugView;

    public ViewUpdater(TextView textView, int i) {
        this.classId = i;
        this.debugView = textView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                MaterialDialog alertDialogBuilder = (MaterialDialog) obj;
                File folder = (File) obj2;
                Intrinsics.checkNotNullParameter(alertDialogBuilder, "<unused var>");
                Intrinsics.checkNotNullParameter(folder, "folder");
                // The trailing slash marks the path as a folder. For example, folder /sdcard/Go is
                // shown as /sdcard/Go/.
                String path = folder.getAbsolutePath() + "/";
                this.debugView.setText(path);
                break;
            case 1:
                MaterialDialog dialog = (MaterialDialog) obj;
                // Unboxing fails with NullPointerException if the color argument is null.
                int color = (Integer) obj2;
                Intrinsics.checkNotNullParameter(dialog, "<unused var>");
                TextView textView = this.debugView;
                textView.setBackgroundColor(color);
                return Unit.INSTANCE;
            // Does the same as branch 1: the color is applied as the view's background.
            default:
                MaterialDialog dialog2 = (MaterialDialog) obj;
                int color2 = (Integer) obj2;
                Intrinsics.checkNotNullParameter(dialog2, "<unused var>");
                TextView textView2 = this.debugView;
                textView2.setBackgroundColor(color2);
                return Unit.INSTANCE;
        }
        return unit;
    }
}
