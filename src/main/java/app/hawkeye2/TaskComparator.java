/*
 * Comparator whose sortMode decides what it orders: mode 0 compares HawkEyeTask objects by
 * mTimestamp, and any other mode compares DocumentFile objects by lastModified, each putting the
 * newest first.
 */
package app.hawkeye2;

import androidx.documentfile.provider.DocumentFile;

import cn.garlavik.aq.module.common.report.HawkEyeTask;

import java.util.Comparator;

public final class TaskComparator implements Comparator {
    public final int sortMode;

    public TaskComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.sortMode) {
            case 0:
                // Swapping the arguments reverses the order: tasks stamped 5 and 9 give
                // compareValues(9, 5) > 0, so the task at 9 sorts ahead.
                return kotlin.comparisons.ComparisonsKt.compareValues(((HawkEyeTask) obj2).mTimestamp, ((HawkEyeTask) obj).mTimestamp);
            case 1:
                // Negating both times reverses the order: files modified at 100 and 200 compare as
                // -100 against -200, so the file at 200 sorts first.
                return kotlin.comparisons.ComparisonsKt.compareValues(-((DocumentFile) obj).lastModified(), -((DocumentFile) obj2).lastModified());
            default:
                return kotlin.comparisons.ComparisonsKt.compareValues(-((DocumentFile) obj).lastModified(), -((DocumentFile) obj2).lastModified());
        }
    }
}
