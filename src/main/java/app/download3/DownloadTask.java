/*
 * Holds one download's settings and running state. start reuses the executor unless it is missing
 * or shut down, then runs a ProbeTask on it with the URL. The ProbeTask's callback is a
 * DownloadHelper wrapping this task.
 */
package app.download3;

import app.multi.MultiHandler;

import android.os.Handler;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DownloadTask {
  public String filePath;
  public int state;
  public int threadCount;
  public String url;
  public ExecutorService executor;
  public ProbeTask probeTask;
  public ArrayList blocks;
  public Handler handler;
  public MultiHandler callback;

  public final void start() {
    var executorService = executor;
    if (executorService == null || executorService.isShutdown())
      executor = Executors.newFixedThreadPool(this.threadCount);
    state = 2;
    this.probeTask = new ProbeTask();
    this.probeTask.callback = new DownloadHelper(0, this);
    this.probeTask.executeOnExecutor(executor, this.url);
  }
}
