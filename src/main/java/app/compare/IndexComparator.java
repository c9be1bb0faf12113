package app.compare;

import cn.garlavik.aq.core.analyser.AnalyseMove;

import java.io.File;
import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Orders by one index, chosen by kind. 2 and 3: analysis moves by their engine order (best
 * first). 4: folders newest first. Any other kind: folders by name.
 */
public final class IndexComparator implements Comparator {
    public final int kind;

    public IndexComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 2:
            case 3: {
                AnalyseMove move = (AnalyseMove) obj;
                AnalyseMove other = (AnalyseMove) obj2;
                return Intrinsics.compare(move.mOrder, other.mOrder);
            }
            case 4: {
                File file = (File) obj;
                File other = (File) obj2;
                // Newer folders first.
                return Long.compare(other.lastModified(), file.lastModified());
            }
            default: {
                File file = (File) obj;
                File other = (File) obj2;
                return file.getName().compareTo(other.getName());
            }
        }
    }
}
