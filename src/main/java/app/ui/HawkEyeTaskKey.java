/*
 * Lets Glide cache images per HawkEyeTask. The disk cache digest is fed from the text of the
 * task's mFile, while equality and hashCode defer to the task itself.
 */
package app.ui;

import cn.garlavik.aq.module.common.report.HawkEyeTask;

import java.security.MessageDigest;

public final class HawkEyeTaskKey implements com.bumptech.glide.load.Key {

    public final HawkEyeTask task;

    public HawkEyeTaskKey(HawkEyeTask hawkEyeTask) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(hawkEyeTask, "task");
        this.task = hawkEyeTask;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
        // Only the mFile text is digested. Two tasks with the same file therefore share a disk
        // cache entry even if they are unequal as objects.
        byte[] bytes = this.task.mFile.toString().getBytes(com.bumptech.glide.load.Key.CHARSET);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        messageDigest.update(bytes);
    }

    @Override
    public final boolean equals(Object other) {
        // Keys of any other class are never equal to this one.
        if (other instanceof HawkEyeTaskKey) {
            return kotlin.jvm.internal.Intrinsics.areEqual(this.task, ((HawkEyeTaskKey) other).task);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.task.hashCode();
    }
}
