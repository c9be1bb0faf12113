/*
 * Stateless finished download state, exposed as a shared INSTANCE.
 */
package app.download;

public final class Finished extends DownloadState {
  public static final Finished INSTANCE = new Finished();
}
