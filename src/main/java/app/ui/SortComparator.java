/*
 * Comparator whose classId chooses the ordering. 0 orders engines by timestamp, oldest first. 1 to
 * 3 order document files by last-modified time, newest first. Any other value orders Kifu entries
 * by the time of the Date in their summary, earliest first.
 */
package app.ui;

import androidx.documentfile.provider.DocumentFile;
import cn.garlavik.aq.module.common.Engine;
import java.util.Comparator;
import java.util.Date;

public final class SortComparator implements Comparator {
    public final int classId;

    public SortComparator(int i) {
        this.classId = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                return kotlin.comparisons.ComparisonsKt.compareValues(((Engine) obj).getTimestamp(), ((Engine) obj2).getTimestamp());
            case 1:
                // newest first
                return kotlin.comparisons.ComparisonsKt.compareValues(((DocumentFile) obj2).lastModified(), ((DocumentFile) obj).lastModified());
            case 2:
                // Same ordering as case 1: the arguments are swapped, so later modification times
                // sort first.
                return kotlin.comparisons.ComparisonsKt.compareValues(((DocumentFile) obj2).lastModified(), ((DocumentFile) obj).lastModified());
            case 3:
                return kotlin.comparisons.ComparisonsKt.compareValues(((DocumentFile) obj2).lastModified(), ((DocumentFile) obj).lastModified());
            default:
                // The summary value is cast to Date, so it must hold one for every element that is
                // compared.
                return kotlin.comparisons.ComparisonsKt.compareValues(((Date) ((Kifu) obj).summary.getValue()).getTime(),
                        ((Date) ((Kifu) obj2).summary.getValue()).getTime());
        }
    }
}
