/*
 * Stateless idle download state, exposed as a shared INSTANCE.
 */
package app.download;

public final class Idle extends DownloadState {
  public static final Idle INSTANCE = new Idle();
}
