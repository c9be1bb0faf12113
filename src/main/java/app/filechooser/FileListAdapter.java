// The file chooser list: the folder's entries (folders first), a go-up row, an optional new-folder row; click opens or selects, long click hands the entry on.
package app.filechooser;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.garlavik.aq.lite.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Rows are laid out as header rows first (go-up, then new-folder, each shown only when allowed)
 * followed by contents; every row lookup subtracts headerCount() to reach the entry.
 */
public final class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.Holder> {
    public final MaterialDialog dialog;
    public final boolean waitForPositiveButton;
    public final TextView emptyView;
    public final boolean onlyFolders;
    public final Function1 filter;
    public final boolean allowFolderCreation;
    public final boolean showHidden;
    public final Function1 onLongClick;
    public final Function2 callback;
    /**
     * Set by each switchDirectory call; the header rows and the new-folder target depend on it.
     */
    public File currentFolder;
    /**
     * The file picked by a click, or in folder-only mode the folder shown; it decides the
     * activated row and the positive button's state.
     */
    public File selectedFile;
    /** Files newest first instead of by name (the pickers' KEY_FILE_SORT setting). */
    public final boolean sortByTime;
    /**
     * Replaced as a whole on each listing: folders by name, then files.
     */
    private List<File> contents = new ArrayList<>();

    public FileListAdapter(MaterialDialog dialog, File initialFolder, boolean waitForPositiveButton, TextView emptyView, boolean onlyFolders, Function1 filter, boolean allowFolderCreation, boolean showHidden, Function1 onLongClick, Function2 callback) {
        // Same as the full constructor with sortByTime false.
        this(dialog, initialFolder, waitForPositiveButton, emptyView, onlyFolders, filter, allowFolderCreation, showHidden, onLongClick, callback, false);
    }

    public FileListAdapter(MaterialDialog dialog, File initialFolder, boolean waitForPositiveButton, TextView emptyView, boolean onlyFolders, Function1 filter, boolean allowFolderCreation, boolean showHidden, Function1 onLongClick, Function2 callback, boolean sortByTime) {
        this.dialog = dialog;
        this.waitForPositiveButton = waitForPositiveButton;
        this.emptyView = emptyView;
        this.onlyFolders = onlyFolders;
        this.filter = filter;
        this.allowFolderCreation = allowFolderCreation;
        this.showHidden = showHidden;
        this.onLongClick = onLongClick;
        this.callback = callback;
        this.sortByTime = sortByTime;
        // The first folder is listed inside the constructor, so in folder-only mode without
        // waitForPositiveButton the callback already fires here.
        switchDirectory(initialFolder);
    }

    /** Lists folder again; a folder chooser selects the folder it shows. */
    public final void switchDirectory(File folder) {
        currentFolder = folder;
        if (onlyFolders) {
            selectedFile = folder;
            DialogActionExtKt.setActionButtonEnabled(dialog, WhichButton.POSITIVE, true);
            if (!waitForPositiveButton) {
                callback.invoke(dialog, folder);
            }
        } else if (selectedFile != null && !folder.equals(selectedFile.getParentFile())) {
            selectedFile = null;
            DialogActionExtKt.setActionButtonEnabled(dialog, WhichButton.POSITIVE, false);
        }
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // listFiles gives null when the folder can't be listed; the list then stays empty and the
        // empty view shows.
        File[] listed = folder.listFiles();
        if (listed != null) {
            for (File f : listed) {
                if ((!showHidden && f.isHidden()) || (onlyFolders && !f.isDirectory())) {
                    continue;
                }
                // Only a Boolean.TRUE result keeps an entry; folders go through the filter too, so
                // a filter that rejects them also hides navigation into them.
                if (filter != null && !Boolean.TRUE.equals(filter.invoke(f))) {
                    continue;
                }
                (f.isDirectory() ? folders : files).add(f);
            }
        }
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        // Only files follow sortByTime (newest lastModified first); folders are always ordered by
        // name, ignoring case.
        Collections.sort(files, sortByTime ? (a, b) -> Long.compare(b.lastModified(), a.lastModified()) : (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        folders.addAll(files);
        contents = folders;
        // Header rows don't count here, so the empty text can show beside the go-up row.
        emptyView.setVisibility(contents.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    /**
     * The root folder, or one whose parent can't be read, gets no go-up row.
     */
    private boolean hasGoUp() {
        File parent = currentFolder.getParentFile();
        return parent != null && parent.canRead();
    }

    /**
     * Between 0 and 2; it is recomputed on every call from the current folder's permissions.
     */
    private int headerCount() {
        return (hasGoUp() ? 1 : 0) + (allowFolderCreation && currentFolder.canWrite() ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        // With both header rows and 3 entries this gives 5 rows, and positions 2 to 4 map to
        // contents 0 to 2.
        return headerCount() + contents.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.md_file_chooser_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        int goUp = hasGoUp() ? 1 : 0;
        // Holders are recycled, so a header row must not keep a file row's long-click listener.
        holder.itemView.setOnLongClickListener(null);
        if (goUp == 1 && position == 0) {
            holder.name.setText("..");
            holder.icon.setImageResource(R.drawable.icon_return_dark);
            holder.itemView.setOnClickListener(v -> switchDirectory(currentFolder.getParentFile()));
            return;
        }
        // Reached at position 0 without a go-up row or at 1 with one, where only the new-folder
        // row can remain.
        if (position < headerCount()) {
            holder.name.setText(R.string.files_new_folder);
            holder.icon.setImageResource(R.drawable.icon_new_folder_dark);
            holder.itemView.setOnClickListener(v -> showNewFolderCreator());
            return;
        }
        File file = contents.get(position - headerCount());
        holder.name.setText(file.getName());
        holder.icon.setImageResource(file.isDirectory() ? R.drawable.icon_folder_dark : R.drawable.icon_file_dark);
        holder.itemView.setActivated(file.equals(selectedFile));
        holder.itemView.setOnClickListener(v -> itemClicked(file));
        // The long click counts as handled only when onLongClick returns Boolean.TRUE.
        holder.itemView.setOnLongClickListener(v -> onLongClick != null && Boolean.TRUE.equals(onLongClick.invoke(file)));
    }

    private void itemClicked(File file) {
        if (file.isDirectory()) {
            switchDirectory(file);
            return;
        }
        selectedFile = file;
        DialogActionExtKt.setActionButtonEnabled(dialog, WhichButton.POSITIVE, true);
        // Without waitForPositiveButton a single tap hands the file on at once; the refresh that
        // follows redraws the activated row.
        if (!waitForPositiveButton) {
            callback.invoke(dialog, file);
        }
        notifyDataSetChanged();
    }

    private void showNewFolderCreator() {
        EditText input = new EditText(dialog.getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        new AlertDialog.Builder(dialog.getContext())
                .setTitle(R.string.files_new_folder)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    String name = input.getText().toString().trim();
                    // Names holding '/' are refused, so the folder is made directly inside
                    // currentFolder; if mkdir fails (for example, the name exists), the list is
                    // left unchanged and nothing is shown.
                    if (name.length() > 0 && name.indexOf('/') < 0) {
                        File folder = new File(currentFolder, name);
                        if (folder.mkdir()) {
                            switchDirectory(currentFolder);
                        }
                    }
                })
                .show();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
        }
    }
}
