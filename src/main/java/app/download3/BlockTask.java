package app.download3;

import android.os.AsyncTask;
import android.util.Log;

import app.download2.DownloadHttpClients;
import app.pager.Notifier;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one block of a file with an HTTP Range request and writes it in place into the file at
 * info.filePath. start is the next byte to fetch and end is exclusive; both advance with the
 * DownloadBlock, so a copy made after a pause resumes where this task stopped (an AsyncTask runs
 * only once, so a resume makes a new BlockTask from info.copy()).
 */
public final class BlockTask extends AsyncTask<String, Void, Boolean> {
  /** Told once when the block ends, completed or not. */
  public interface Listener {
    void onBlockFinished(boolean completed);
  }

  // The shared client has a 15 s limit on the whole call, too short for a block of a weight file.
  private static final OkHttpClient CLIENT =
      DownloadHttpClients.plainClient.newBuilder().callTimeout(0L, TimeUnit.MILLISECONDS).build();

  public final DownloadBlock info;
  public long start;
  public long end;
  public Listener listener;
  // Told after each buffer written, on the download thread.
  public Notifier handler;

  public BlockTask(DownloadBlock info) {
    this.info = info;
    this.start = info.start + info.downloaded;
    this.end = info.end;
  }

  @Override
  protected Boolean doInBackground(String... params) {
    info.state = 2;
    info.attempts++;
    if (start >= end) {
      return true;
    }
    // Range ends are inclusive in HTTP, end here is exclusive.
    Request request = new Request.Builder()
        .url(info.url)
        .header("Range", "bytes=" + start + "-" + (end - 1L))
        .build();
    try (Response response = CLIENT.newCall(request).execute()) {
      ResponseBody body = response.body();
      if (!response.isSuccessful() || body == null) {
        Log.w("EZDownload", "Block " + info.index + " got HTTP " + response.code());
        return false;
      }
      // A server that ignores Range sends the whole file from byte 0 (status 200).
      if (response.code() != 206 && start != 0L) {
        body.source().skip(start);
      }
      File file = new File(info.filePath);
      File parent = file.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      try (RandomAccessFile out = new RandomAccessFile(file, "rw");
          InputStream in = body.byteStream()) {
        out.seek(start);
        byte[] buffer = new byte[64 * 1024];
        int read;
        while (start < end && (read = in.read(buffer, 0, (int) Math.min(buffer.length, end - start))) != -1) {
          if (isCancelled()) {
            info.state = 3;
            return false;
          }
          out.write(buffer, 0, read);
          start += read;
          info.downloaded += read;
          // Percent of the whole file, so the blocks' progress values add up to the file's.
          info.progress = info.totalSize > 0L ? 100f * info.downloaded / info.totalSize : 0f;
          if (handler != null) {
            handler.notifyListeners();
          }
        }
      }
    } catch (IOException e) {
      Log.w("EZDownload", "Block " + info.index + " failed: " + info.toString(), e);
      return false;
    }
    return start >= end;
  }

  @Override
  protected void onPostExecute(Boolean completed) {
    info.state = completed ? 4 : 3;
    if (listener != null) {
      listener.onBlockFinished(completed);
    }
  }

  @Override
  protected void onCancelled(Boolean completed) {
    // A paused block only keeps its state; the task that paused it already shows SUSPEND.
    info.state = 3;
  }
}
