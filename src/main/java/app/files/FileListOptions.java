// The list state of a file chooser adapter that a directory switch updates: the folder shown, its entries and how they are picked.
package app.files;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class FileListOptions extends RecyclerView.Adapter {
    public final MaterialDialog dialog;
    public final TextView emptyView;
    public final boolean directoriesOnly;
    public final boolean sortFlag;
    public final Function1 filter;
    public File rootDir;
    public File currentDir;
    public List files = Collections.emptyList();

    protected FileListOptions(MaterialDialog dialog, TextView emptyView, boolean directoriesOnly, boolean sortFlag, Function1 filter) {
        this.dialog = dialog;
        this.emptyView = emptyView;
        this.directoriesOnly = directoriesOnly;
        this.sortFlag = sortFlag;
        this.filter = filter;
    }

    public final boolean isFirstLoad() {
        return rootDir == null;
    }
}
