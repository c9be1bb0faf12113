package app.filechooser;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import java.io.File;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** The record and weight pickers: material-dialogs' file chooser layout showing this app's list (long-click delete, newest first when sortByTime). */
public final class FileChooser {
    private FileChooser() {
    }

    /** A tap on a file picks it at once; mask is the call sites' Kotlin default-argument bits, all of which are given here. */
    public static MaterialDialog show(MaterialDialog dialog, Context context, File initialDirectory, Function1 filter, boolean sortByTime, Function1 onLongClick, Function2 selection, int mask) {
        DialogCustomViewExtKt.customView(dialog, com.afollestad.materialdialogs.files.R.layout.md_file_chooser_base, null, false, true, false, false);
        View view = DialogCustomViewExtKt.getCustomView(dialog);
        TextView emptyView = view.findViewById(com.afollestad.materialdialogs.files.R.id.empty_text);
        RecyclerView list = view.findViewById(com.afollestad.materialdialogs.files.R.id.list);
        FileListAdapter adapter = new FileListAdapter(dialog, initialDirectory, false, emptyView, false, filter, false, false, onLongClick, selection, sortByTime);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        return dialog;
    }
}
