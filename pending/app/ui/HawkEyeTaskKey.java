package app.ui;

import cn.garlavik.aq.module.common.report.HawkEyeTask;

import java.security.MessageDigest;

public final class HawkEyeTaskKey implements q4.f {

    public final HawkEyeTask task;

    public HawkEyeTaskKey(HawkEyeTask hawkEyeTask) {
        kb.k_2.f(hawkEyeTask, "task");
        this.task = hawkEyeTask;
    }

    @Override
    public final void a(MessageDigest messageDigest) {
        kb.k_2.f(messageDigest, "messageDigest");
        byte[] bytes = this.task.mFile.toString().getBytes(q4.f.a);
        kb.k_2.e(bytes, "getBytes(...)");
        messageDigest.update(bytes);
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof HawkEyeTaskKey) {
            return kb.k_2.a(this.task, ((HawkEyeTaskKey) other).task);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.task.hashCode();
    }
}
