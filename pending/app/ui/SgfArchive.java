package app.ui;

import androidx.documentfile.provider.DocumentFile;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameFileNames;

import java.util.List;

public final class SgfArchive {

    public static final SgfArchive INSTANCE = new SgfArchive();

    public static final DocumentFile ARCHIVE_DIR = com.bumptech.glide.d_2.a(StoragePaths.getDirPath(4));

    /**
     * Text of the most recent archived game. An identical SGF is not written twice, even across
     * restarts.
     */
    public static String lastSgf;

    static {
        lastSgf = "";
        // At startup, the first file in SortComparator(3) order seeds lastSgf. With an empty or
        // unavailable directory it stays empty.
        if (com.bumptech.glide.d_2.k(ARCHIVE_DIR)) {
            DocumentFile[] listFiles = ARCHIVE_DIR.listFiles();
            kb.k_2.e(listFiles, "listFiles(...)");
            List sorted = xa.g.Y(listFiles, new SortComparator(3));
            if (!sorted.isEmpty()) {
                Object first = sorted.get(0);
                kb.k_2.e(first, "get(...)");
                lastSgf = com.bumptech.glide.d_2.u((DocumentFile) first);
            }
        }
    }

    /**
     * Synchronized so that the lastSgf comparison and update, the file write and the pruning run
     * as one unit.
     */
    public final synchronized void archive(GameController gameController) {
        kb.k_2.f(gameController, "facade");
        boolean isNew = gameController.gameState.blackPlayer.isNew();
        String sgf = gameController.gameState.blackPlayer.toSgfString();
        DocumentFile dir = ARCHIVE_DIR;
        // New games, unchanged SGF text and an unavailable directory all skip the write.
        if (com.bumptech.glide.d_2.k(dir) && !isNew && !kb.k_2.a(sgf, lastSgf)) {
            lastSgf = sgf;
            com.bumptech.glide.d_2.C(com.bumptech.glide.d_2.l(dir, GameFileNames.buildRecordTitle(gameController).concat(".sgf")), sgf);
            DocumentFile[] listFiles = dir.listFiles();
            kb.k_2.e(listFiles, "listFiles(...)");
            List sortedWith = xa.g.Y(listFiles, new SortComparator(2));
            // Beyond 256 archived files, the first 128 in sort order are deleted.
            if (sortedWith.size() > 256) {
                // For example, 257 files leave 129.
                for (DocumentFile file : (List<DocumentFile>) xa.i_2.W(128, sortedWith)) {
                    file.delete();
                }
            }
        }
    }
}
