package app.download3;

import android.os.AsyncTask;
import android.util.Log;

import app.download2.DownloadHttpClients;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Finds the size of the file at the URL, and whether the server serves byte ranges, before the
 * blocks start: a HEAD request first, then a GET of the first byte when HEAD gives no length. The
 * file at the task's path is then sized to the whole download, and the callback splits it into
 * blocks (DownloadHelper.startBlocks) or marks the task failed.
 */
public final class ProbeTask extends AsyncTask<String, Void, Boolean> {
  // Largest block when the server serves ranges; without ranges the whole file is one block.
  public static final long MAX_BLOCK_SIZE = 16L * 1024L * 1024L;

  public DownloadHelper callback;
  public String url;
  public long totalSize = -1L;
  public boolean acceptRanges;

  @Override
  protected Boolean doInBackground(String... params) {
    url = params[0];
    try {
      Request head = new Request.Builder().url(url).head().build();
      try (Response response = DownloadHttpClients.plainClient.newCall(head).execute()) {
        if (response.isSuccessful()) {
          totalSize = parseLong(response.header("Content-Length"));
          acceptRanges = "bytes".equalsIgnoreCase(response.header("Accept-Ranges"));
        }
      }
      if (totalSize <= 0L || !acceptRanges) {
        // A ranged GET answers 206 with "Content-Range: bytes 0-0/<size>" when ranges are served.
        Request get = new Request.Builder().url(url).header("Range", "bytes=0-0").build();
        try (Response response = DownloadHttpClients.plainClient.newCall(get).execute()) {
          String contentRange = response.header("Content-Range");
          if (response.code() == 206 && contentRange != null && contentRange.indexOf('/') >= 0) {
            totalSize = parseLong(contentRange.substring(contentRange.indexOf('/') + 1));
            acceptRanges = true;
          } else if (response.isSuccessful() && totalSize <= 0L) {
            totalSize = parseLong(response.header("Content-Length"));
          }
        }
      }
      if (totalSize <= 0L || isCancelled()) {
        return false;
      }
      String filePath = ((DownloadTask) callback.delegate).filePath;
      File file = new File(filePath);
      File parent = file.getParentFile();
      if (parent != null) {
        parent.mkdirs();
      }
      try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
        out.setLength(totalSize);
      }
      return true;
    } catch (IOException | IllegalArgumentException e) {
      Log.w("EZDownload", "Probe of " + url + " failed", e);
      return false;
    }
  }

  @Override
  protected void onPostExecute(Boolean ok) {
    if (ok) {
      Log.i("EZDownload", "TotalSize:" + totalSize + " AcceptRanges:" + acceptRanges);
      callback.startBlocks(url, totalSize, acceptRanges ? MAX_BLOCK_SIZE : 0L);
    } else {
      callback.markFailed();
    }
  }

  private static long parseLong(String value) {
    if (value == null) {
      return -1L;
    }
    try {
      return Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return -1L;
    }
  }
}
