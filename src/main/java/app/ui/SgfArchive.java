/*
 * Archives the current game as SGF files in one directory, skipping any write whose text matches
 * the last archived text. When the class loads, lastSgf is seeded from the first file in
 * SortComparator(3) order. archive is synchronized on the single instance, so the compare, write
 * and trim steps of two calls never interleave.
 */
package app.ui;

import androidx.documentfile.provider.DocumentFile;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameFileNames;

import java.util.List;

public final class SgfArchive {

    public static final SgfArchive INSTANCE = new SgfArchive();

    /**
     * The directory is resolved once, when the class loads, from StoragePaths.getDirPath(4).
     */
    public static final DocumentFile ARCHIVE_DIR = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(4));

    public static String lastSgf;

    static {
        // With an empty start value, the first non-new game is always written when the directory
        // check fails at load time or the directory has no files.
        lastSgf = "";
        if (com.bumptech.glide.d_2.k(ARCHIVE_DIR)) {
            DocumentFile[] listFiles = ARCHIVE_DIR.listFiles();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(listFiles, "listFiles(...)");
            List sorted = kotlin.collections.ArraysKt.sortedWith(listFiles, new SortComparator(3));
            if (!sorted.isEmpty()) {
                Object first = sorted.get(0);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(first, "get(...)");
                lastSgf = com.bumptech.glide.d_2.u((DocumentFile) first);
            }
        }
    }

    public final synchronized void archive(GameController gameController) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(gameController, "facade");
        // New games are never archived.
        boolean isNew = gameController.gameState.blackPlayer.isNew();
        String sgf = gameController.gameState.blackPlayer.toSgfString();
        DocumentFile dir = ARCHIVE_DIR;
        if (com.bumptech.glide.d_2.k(dir) && !isNew && !kotlin.jvm.internal.Intrinsics.areEqual(sgf, lastSgf)) {
            lastSgf = sgf;
            // The file name is the record title from GameFileNames with .sgf appended.
            com.bumptech.glide.d_2.C(com.bumptech.glide.d_2.l(dir, GameFileNames.buildRecordTitle(gameController).concat(".sgf")), sgf);
            DocumentFile[] listFiles = dir.listFiles();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(listFiles, "listFiles(...)");
            // Trimming sorts with SortComparator(2), not the comparator used at load time.
            List sortedWith = kotlin.collections.ArraysKt.sortedWith(listFiles, new SortComparator(2));
            // Beyond 256 archived files, all but the first 128 in sort order are deleted.
            if (sortedWith.size() > 256) {
                // For example, 257 files leave 128.
                for (DocumentFile file : (List<DocumentFile>) kotlin.collections.CollectionsKt.drop(sortedWith, 128)) {
                    file.delete();
                }
            }
        }
    }
}
