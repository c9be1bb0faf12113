// File chooser dialog helpers: after a file is deleted its chooser lists the folder again.
package app.filechooser;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;

import java.io.File;

import cn.garlavik.aq.lite.R;

public final class FileChooserDialogs {
    private FileChooserDialogs() {
    }

    /**
     * Finds the chooser's list through the dialog's custom view, and does nothing unless that view
     * is a RecyclerView whose adapter is a FileListAdapter.
     */
    public static void onFileDeleted(MaterialDialog dialog, File file) {
        View list = DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.list);
        if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() instanceof FileListAdapter) {
            FileListAdapter adapter = (FileListAdapter) ((RecyclerView) list).getAdapter();
            // Needed because relisting the same folder keeps any selection whose parent is that
            // folder, so a deleted file in it would otherwise stay selected.
            if (file != null && file.equals(adapter.selectedFile)) {
                adapter.selectedFile = null;
            }
            // Listing the current folder again drops the deleted entry.
            adapter.switchDirectory(adapter.currentFolder);
        }
    }
}
