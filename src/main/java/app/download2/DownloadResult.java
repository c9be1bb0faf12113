/*
 * Carries a download's state code, URL and local path to listeners. State and path can change, so
 * equals and hashCode give different answers as a job moves through its states.
 */
package app.download2;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadResult {

    // -1 new, 0 waiting, 1 running, 3 succeeded, 4 failed
    public int state;
    public final String url;
    /**
     * Starts empty for new jobs and can be reassigned; the constructor rejects null.
     */
    public String path;

    public DownloadResult(int i, String url, String str) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(str, "path");
        this.state = i;
        this.url = url;
        this.path = str;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DownloadResult)) return false;
        DownloadResult result = (DownloadResult) other;
        if (this.state != result.state) return false;
        if (!Intrinsics.areEqual(this.url, result.url)) return false;
        if (!Intrinsics.areEqual(this.path, result.path)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three fields that equals compares as ((state * 31 + url hash) * 31) + path
        // hash.
        return this.path.hashCode() + (((this.state * 31) + this.url.hashCode()) * 31);
    }

    @Override
    public final String toString() {
        int i = this.state;
        String str = this.path;
        StringBuilder sb = new StringBuilder("DownloadResult(state=");
        sb.append(i);
        sb.append(", url=");
        sb.append(this.url);
        sb.append(", path=");
        return androidx.activity.result.c.o(sb, str, ")");
    }
}
