/*
 * Download state reporting progress out of max, with value equality on both fields so identical
 * updates compare equal.
 */
package app.download;

public final class Downloading extends DownloadState {
  public final int max;
  public final int progress;

  public Downloading(int max, int progress) {
    this.max = max;
    this.progress = progress;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof Downloading)) {
      return false;
    }
    Downloading downloading = (Downloading) other;
    if (!(max == downloading.max)) {
      return false;
    }
    if (progress == downloading.progress) {
      return true;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Hash is 31 times max plus progress; for example, max 100 and progress 5 give 3105.
    return progress + (max * 31);
  }

  @Override
  public final String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Downloading(max=");
    builder.append(max);
    builder.append(", progress=");
    builder.append(progress);
    builder.append(")");
    return builder.toString();
  }
}
