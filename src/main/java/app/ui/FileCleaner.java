/*
 * Deletes one file or directory and then tells a file chooser dialog that the entry was removed. A
 * directory is removed together with its contents through FileUtils.deleteRecursively. A plain
 * file is deleted only when it exists and is a regular file.
 */
package app.ui;

import app.callback.Runnable0;
import com.afollestad.materialdialogs.MaterialDialog;
import app.file.FileUtils;
import app.filechooser.FileChooserDialogs;
import java.io.File;
import java.util.regex.Pattern;
import kotlin.Unit;

public final class FileCleaner implements Runnable0 {
    /**
     * Picks a branch in invoke; all three branches run the same delete-then-notify steps.
     */
    public final int classId;
    public final File path;
    public final MaterialDialog dialog;

    public FileCleaner(File file, MaterialDialog alertDialogBuilder, int i) {
        this.classId = i;
        this.dialog = alertDialogBuilder;
        this.path = file;
    }

    @Override
    public final Object invoke() {
        int i = this.classId;
        Unit unit = Unit.INSTANCE;
        MaterialDialog alertDialogBuilder = this.dialog;
        File file = this.path;
        switch (i) {
            case 0:
                Pattern pattern = FileUtils.ILLEGAL_FILENAME_PATTERN;
                // A null path deletes nothing, but the dialog is still notified with null.
                if (file != null) {
                    // Directories are checked first, so something that is neither a directory nor
                    // an existing regular file is left untouched.
                    if (file.isDirectory()) {
                        FileUtils.deleteRecursively(file);
                    } else if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
                // The dialog is notified after every call, whatever was or wasn't deleted.
                FileChooserDialogs.onFileDeleted(alertDialogBuilder, file);
                break;
            case 1:
                Pattern pattern2 = FileUtils.ILLEGAL_FILENAME_PATTERN;
                if (file != null) {
                    if (file.isDirectory()) {
                        FileUtils.deleteRecursively(file);
                    } else if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
                FileChooserDialogs.onFileDeleted(alertDialogBuilder, file);
                break;
            default:
                Pattern pattern3 = FileUtils.ILLEGAL_FILENAME_PATTERN;
                if (file != null) {
                    if (file.isDirectory()) {
                        FileUtils.deleteRecursively(file);
                    } else if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                }
                FileChooserDialogs.onFileDeleted(alertDialogBuilder, file);
                break;
        }
        return unit;
    }
}
