/*
 * A single Function1 whose kind, fixed at construction, selects one of many small mappings or
 * predicates. These build history items from document files, filter and sort files, format map
 * entries, handle zip-extraction pairs, adjust dialog overscroll, turn hex escapes into characters
 * and notify list adapters. Each call depends only on its argument and kind. Kinds 1 and 3 ignore
 * their input and return Unit; 8 returns true and 23 returns false. Any kind without a case,
 * negatives included, falls through to the final adapter refresh.
 */
package app.listener;

import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.download2.DownloadJob;

import app.game.SgfGame;
import app.util.LibraryAccess;

import cn.garlavik.aq.module.common.report.HawkEyeTask;

import com.afollestad.materialdialogs.internal.list.DialogRecyclerView;
import com.afollestad.materialdialogs.internal.main.DialogScrollView;

import java.io.File;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.IndexedValue;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SgfFileMapper implements Function1 {
    public final int kind;

    public SgfFileMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Shared result flag for the filter and overscroll branches; it starts false, so a branch
        // that never sets it reports false.
        boolean bl = false;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                DocumentFile documentFile = (DocumentFile) obj;
                Intrinsics.checkNotNullParameter(documentFile, "it");
                SgfGame fileAsSgf = com.bumptech.glide.d_2.b(documentFile);
                // Pairs the game read from the document with the document's modification time.
                return new HistoryItem(fileAsSgf, documentFile.lastModified());
            case 1:
                String string = (String)obj;
                Intrinsics.checkNotNullParameter(string, "it");
                return unit;
            case 2:
                // Directories and .sgf / .gib files pass
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                // Directories pass so a file tree can still be walked. The extension is cut after
                // the last dot with an empty default: "Game.SGF" gives "sgf" and passes, "x.gib"
                // passes, while "notes.txt" and a dotless "README" fail.
                if(!file.isDirectory()) {
                    String name = file.getName();
                    Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                    String string4 = StringsKt.substringAfterLast(name, '.', "");
                    // Locale.ROOT keeps the comparison independent of the device language; in a
                    // Turkish locale "GIB" would lower-case to a dotless i and never match.
                    Locale locale = Locale.ROOT;
                    String name2 = string4.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(name2, "toLowerCase(...)");
                    if(!name2.equals("sgf")) {
                        String name3 = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name3, "getName(...)");
                        name2 = StringsKt.substringAfterLast(name3, '.', "").toLowerCase(locale);
                        Intrinsics.checkNotNullExpressionValue(name2, "toLowerCase(...)");
                        if(name2.equals("gib")) {
                            bl = true;
                        }
                    } else {
                        bl = true;
                    }
                } else {
                    bl = true;
                }
                return bl;
            case 3:
                View view = (View)obj;
                Intrinsics.checkNotNullParameter(view, "it");
                return unit;
            case 4:
                Map.Entry entry = (Map.Entry)obj;
                Intrinsics.checkNotNullParameter(entry, "<destruct>");
                String key = (String)entry.getKey();
                String value = (String)entry.getValue();
                // Formats an entry as key=value, e.g. ("size", "19") gives "size=19"; a null value
                // becomes the text null through concatenation.
                String string2 = key + "=" + value;
                return string2;
            case 5:
                DownloadJob downloadJob = (DownloadJob)obj;
                return downloadJob.downloadable.isDownloaded();
            case 6:
                Pair pair = (Pair)obj;
                Intrinsics.checkNotNullParameter(pair, "it");
                // Creates the missing parent directory of the pair's destination file, then
                // returns the pair unchanged so the step can sit inside a mapping chain.
                File parentFile = ((File)pair.getSecond()).getParentFile();
                if(parentFile != null && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                return pair;
            case 7:
                Pair pair2 = (Pair)obj;
                Intrinsics.checkNotNullParameter(pair2, "it");
                // XOR with true negates, so only entries that are not directories are kept.
                boolean bl3 = ((ZipEntry)pair2.getFirst()).isDirectory() ^ true;
                return bl3;
            case 8:
                return Boolean.TRUE;
            case 9:
                File file2 = (File)obj;
                Intrinsics.checkNotNullParameter(file2, "it");
                // Kind 9 keeps visible, readable files; kind 10 below is the same test with
                // writability.
                bl = !file2.isHidden() && file2.canRead();
                return bl;
            case 10:
                File file3 = (File)obj;
                Intrinsics.checkNotNullParameter(file3, "it");
                bl = !file3.isHidden() && file3.canWrite();
                return bl;
            case 11:
                File file4 = (File)obj;
                // Kinds 11 and 13 are the same non-directory test.
                boolean bl5 = !file4.isDirectory();
                return bl5;
            case 12:
                // Negating the time makes an ascending sort put the newest first: times 100 and
                // 200 give keys -100 and -200, so the file from 200 sorts ahead.
                Number number = Long.valueOf(-((File)obj).lastModified());
                return number;
            case 13:
                File file5 = (File)obj;
                boolean bl6 = !file5.isDirectory();
                return bl6;
            case 14:
                File file6 = (File)obj;
                Intrinsics.checkNotNull(file6);
                String string3 = file6.getName();
                Intrinsics.checkNotNullExpressionValue(string3, "getName(...)");
                // Drops the last extension and keeps the whole name when there is no dot:
                // "Game.Final.SGF" gives "game.final" and "README" gives "readme". Lower-casing
                // uses the default locale here, unlike the extension check in kind 2.
                string3 = StringsKt.substringBeforeLast(string3, ".", string3);
                Locale locale2 = Locale.getDefault();
                Intrinsics.checkNotNullExpressionValue(locale2, "getDefault(...)");
                string3 = string3.toLowerCase(locale2);
                Intrinsics.checkNotNullExpressionValue(string3, "toLowerCase(...)");
                return string3;
            case 15:
                DialogRecyclerView dialogRecyclerView = (DialogRecyclerView)obj;
                Intrinsics.checkNotNullParameter(dialogRecyclerView, "$this$waitForWidth");
                dialogRecyclerView.invalidateDividers();
                // With no children or no measured height, bl stays false and overscroll is turned
                // off. Otherwise, if isAtBottom holds and position 0 is fully visible, the whole
                // list fits: bl becomes true before the negation, so overscroll is off. In every
                // other case bl ends true and overscroll follows content scrolling.
                if (dialogRecyclerView.getChildCount() != 0 && dialogRecyclerView.getMeasuredHeight() != 0) {
                    if (LibraryAccess.<Boolean>call(dialogRecyclerView, "isAtBottom")) {
                        RecyclerView.LayoutManager layoutManager = dialogRecyclerView.getLayoutManager();
                        bl = layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager)layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
                    }
                    bl = !bl;
                }
                // 1 = OVER_SCROLL_IF_CONTENT_SCROLLS, 2 = OVER_SCROLL_NEVER
                dialogRecyclerView.setOverScrollMode(bl ? 1 : 2);
                return unit;
            case 16:
                // Turns an escaped hex code into its character, or keeps the match as it is
                MatchResult matchResult = (MatchResult)obj;
                Intrinsics.checkNotNullParameter(matchResult, "matchResult");
                try {
                    java.util.List groupValues = matchResult.getGroupValues();
                    // Group 1 holds the hex digits; parsing in base 16 and casting to char keeps
                    // the low 16 bits, e.g. "41" gives 65 and so "A".
                    String hexCode = (String)groupValues.get(1);
                    int radix = 16;
                    kotlin.text.CharsKt.checkRadix(radix);
                    String string5 = String.valueOf((char)Integer.parseInt(hexCode, radix));
                    return string5;
                } catch (Exception exception) {
                    Object object = matchResult.getValue();
                    return object;
                }
            case 17:
                DialogScrollView dialogScrollView = (DialogScrollView)obj;
                Intrinsics.checkNotNullParameter(dialogScrollView, "$this$waitForWidth");
                dialogScrollView.invalidateDividers();
                // Overscroll is enabled only when the content child is taller than the visible
                // height, so an empty or unmeasured view keeps it off.
                if (dialogScrollView.getChildCount() != 0 && dialogScrollView.getMeasuredHeight() != 0 && dialogScrollView.getChildAt(0).getMeasuredHeight() > dialogScrollView.getHeight()) {
                    bl = true;
                }
                dialogScrollView.setOverScrollMode(bl ? 1 : 2);
                return unit;
            case 18:
                Sequence sequence = (Sequence)obj;
                Intrinsics.checkNotNullParameter(sequence, "it");
                Iterator iterator = sequence.iterator();
                return iterator;
            case 19:
                IndexedValue item = (IndexedValue)obj;
                Intrinsics.checkNotNullParameter(item, "it");
                // Strips the index and returns only the wrapped element.
                return item.getValue();
            case 20:
                boolean bl7 = obj == null;
                return bl7;
            case 21:
                CoroutineContext.Element element = (CoroutineContext.Element)obj;
                // Keeps the context element only if it is a dispatcher, giving null for any other
                // element.
                return element instanceof CoroutineDispatcher ? (CoroutineDispatcher) element : null;
            case 22:
                HawkEyeTask hawkEyeTask = (HawkEyeTask)obj;
                Intrinsics.checkNotNullParameter(hawkEyeTask, "it");
                // Updates the task first, then resets it if the update leaves it needing a reset;
                // the same task object is returned.
                hawkEyeTask.update();
                if (hawkEyeTask.needsReset()) {
                    hawkEyeTask.reset();
                }
                return hawkEyeTask;
            case 23:
                return Boolean.FALSE;
            case 24:
                app.board.view.BindingHost listAdapter = (app.board.view.BindingHost)obj;
                Intrinsics.checkNotNullParameter(listAdapter, "$this$invalidateList");
                // Signals a single insertion at position 0 rather than a full refresh.
                listAdapter.notifyContentItemInserted(0);
                return unit;
        }
        // Fallback for every other kind: the argument is treated as an adapter and fully
        // refreshed, which rebinds every visible row.
        RecyclerView.Adapter adapter = (app.board.view.BindingHost)obj;
        Intrinsics.checkNotNullParameter(adapter, "$this$invalidateList");
        adapter.notifyDataSetChanged();
        return unit;
    }
}
