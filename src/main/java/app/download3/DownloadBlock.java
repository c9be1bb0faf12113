/*
 * Describes one byte range of a download along with its progress. equals and hashCode compare the
 * same fields: range, sizes, index, url and file path. They ignore attempts, downloaded, progress
 * and state, so a block stays equal to itself as it advances. copy and clone return a
 * field-by-field shallow copy made by Object.clone.
 */
package app.download3;

import java.io.Serializable;

public final class DownloadBlock implements Serializable, Cloneable {
    public int attempts;
    public long downloaded;
    public int index;
    public long maxBlockSize;
    public float progress;
    public String url;
    public long start;
    public long end;
    public String filePath;
    public long totalSize;
    public long blockSize;
    public int state;

    public final DownloadBlock copy() throws CloneNotSupportedException {
        return (DownloadBlock) super.clone();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadBlock)) {
            return false;
        }
        var other = (DownloadBlock) obj;
        // Both this method and hashCode dereference url, so url must be set. filePath may be null
        // on either side.
        return this.totalSize == other.totalSize
                && this.blockSize == other.blockSize && index == other.index && start == other.start
                && end == other.end && maxBlockSize == other.maxBlockSize && url.equals(other.url)
                && (filePath != null ? filePath.equals(other.filePath) : other.filePath == null);
    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by XOR of its high and low halves, then mixed in with
        // the multiplier 31. For start = 4294967297 (high half 1, low half 1) the fold gives 0.
        var result = 31 * ((int) (totalSize ^ (totalSize >>> 32))) + ((int) (blockSize ^ (blockSize >>> 32)));
        result = 31 * result + index;
        result = 31 * result + ((int) (start ^ (start >>> 32)));
        result = 31 * result + ((int) (end ^ (end >>> 32)));
        result = 31 * result + ((int) (maxBlockSize ^ (maxBlockSize >>> 32)));
        result = 31 * result + url.hashCode();
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        var stringBuilder = new StringBuilder();
        // Produces text such as "from 0 to 2500 > 1200 DOWNLOADING". A state outside 1 to 4 prints
        // "null".
        stringBuilder.append("from ").append(start).append(" to ").append(end).append(" > ").append(downloaded).append(" ");
        switch (state) {
            case 1:
                stringBuilder.append("IDLE");
                break;
            case 2:
                stringBuilder.append("DOWNLOADING");
                break;
            case 3:
                stringBuilder.append("SUSPEND");
                break;
            case 4:
                stringBuilder.append("COMPLETED");
                break;
            default:
                stringBuilder.append("null");
        }
        return stringBuilder.toString();
    }
}
