/*
 * Serves several unrelated roles, each casting delegate to the type it needs, so a method works
 * only on an instance built with the matching delegate. Wrapping a DownloadTask, it splits a file
 * into byte-range blocks that run in parallel, and marks the task failed. Wrapping an InputStream,
 * it reads bytes and unsigned shorts and skips. Wrapping an ArrayPool, it copies a stream into a
 * file. Wrapping a SimilarAnalysisView, it moves the game controller to the node picked on the
 * chart. Built with the one-argument constructor, it makes Glide URL model loaders.
 */
package app.download3;

import app.multi.MultiHandler;

import app.compare.MultiListener;

import android.util.Log;

import com.github.mikephil.charting.data.Entry;

import cn.garlavik.aq.core.GameController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.DataUrlLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;

import app.util.LibraryAccess;

import app.review.SimilarAnalysisView;

import z4.j;

public final class DownloadHelper
    implements
        ModelLoaderFactory,
        q4.c,
        com.github.mikephil.charting.listener.OnChartValueSelectedListener,
        j {
  public final int kind;
  public final Object delegate;

  public DownloadHelper(int kind, Object delegate) {
    this.kind = kind;
    this.delegate = delegate;
  }

  @Override
  public int a() throws IOException {
    // Reads a big-endian unsigned 16-bit value. Java evaluates the left g() first, so bytes 0x12
    // then 0x34 give 0x1234.
    return (this.g() << 8) | this.g();
  }

  @Override
  public void onValueSelected(Entry entry) {
    if (entry != null) {
      SimilarAnalysisView view = (SimilarAnalysisView) this.delegate;
      // The entry's x value is a move number: the first element with that move (the main line
      // comes first; setup nodes have none), the game for 0. A game jumps to its root node.
      Object element = view.chartOfSimilarOverall.getElements().get(0);
      // If no node has the selected move number, element stays the first list entry.
      for (Object candidate : view.chartOfSimilarOverall.getElements()) {
        if (candidate instanceof app.game.SgfNode2 && ((app.game.SgfNode2) candidate).hasMove()
            && ((app.game.SgfNode2) candidate).moveNumber == (int) entry.getX()) {
          element = candidate;
          break;
        }
      }
      Intrinsics.checkNotNullExpressionValue(element, "get(...)");
      final app.game.SgfNode node = (app.game.SgfNode) element;
      if (node instanceof app.game.SgfGame) {
        GameController gameController = (GameController) view.getData();
        app.game.SgfNode2 rootNode = ((app.game.SgfGame) node).getRootNode();
        Intrinsics.checkNotNullExpressionValue(rootNode, "getRootNode(...)");
        gameController.goToNode(rootNode);
      } else {
        if (node instanceof app.game.SgfNode2) {
          ((GameController) view.getData())
              .goToNode((app.game.SgfNode2) node);
        }
      }
    }
  }

  public DownloadHelper(int kind) {
    this.kind = kind;
    // Kind 6 nests a kind-2 helper so that build can reach its ModelCache of size 500.
    switch (kind) {
      case 2:
        {
          this.delegate = new ModelCache(500L);
          break;
        }
      case 6:
        {
          this.delegate = new DownloadHelper(2);
          break;
        }
      default:
        {
          this.delegate = new DataUrlLoader.StreamFactory();
          break;
        }
    }
  }

  public void startBlocks(String url, long totalSize, long maxBlockSize) {
    DownloadTask task = (DownloadTask) this.delegate;
    long blockCount = task.threadCount;
    long blockSize;
    if (maxBlockSize > 0L) {
      double size = totalSize;
      double ceil = Math.ceil(size / blockCount);
      // Add blocks until every block fits within maxBlockSize.
      while (true) {
        // Example: totalSize 10000, threadCount 3, maxBlockSize 3000. ceil(10000/3) = 3334 is too
        // big, so blockCount becomes 4 and blockSize 2500.
        blockSize = (int) ceil;
        if (blockSize <= maxBlockSize) {
          break;
        }
        blockCount++;
        ceil = Math.ceil(size / blockCount);
      }
    } else {
      // A maxBlockSize of zero or less turns off splitting, and one block spans the whole file.
      blockSize = totalSize;
      blockCount = 1L;
    }
    StringBuilder sb = new StringBuilder();
    sb.append("BlockCount:");
    sb.append(blockCount);
    sb.append(" BlockSize:");
    sb.append(blockSize);
    Log.i("EZDownload", sb.toString());
    task.state = 2;
    for (int i = 0;
        (long)
            i < blockCount;
        i++) {
      String filePath = task.filePath;
      DownloadBlock block = new DownloadBlock();
      block.state = 1;
      block.url = url;
      block.filePath = filePath;
      block.totalSize = totalSize;
      block.index = i;
      // The last block takes whatever is left, so rounding up never runs past totalSize. For
      // example, 10 bytes in 3 blocks of 4 give [0,4), [4,8) and [8,10), with end exclusive.
      if ((long) i == blockCount - 1L) {
        long start = (long) i * blockSize;
        block.blockSize = totalSize - start;
        block.start = start;
        block.end = totalSize;
      } else {
        block.blockSize = blockSize;
        long start = (long) i * blockSize;
        block.start = start;
        block.end = start + blockSize;
      }
      block.maxBlockSize = maxBlockSize;
      // Each block gets its own task, listener and handler that report back to this helper. It
      // runs on the task's shared executor and is recorded in task.blocks.
      BlockTask blockTask = new BlockTask(block);
      blockTask.listener = new MultiListener(this, blockTask);
      blockTask.handler = new MultiHandler(29, this);
      blockTask.executeOnExecutor(
          task.executor,
          new String[0]);
      task.blocks.add(blockTask);
    }
  }

  @Override
  public boolean e(
      final Object o,
      final File file,
      final q4.i_2 options) {
    final InputStream inputStream = (InputStream) o;
    // Copies the stream into the file through a 64 KiB buffer borrowed from the pool. The finally
    // block returns the buffer to the pool even on failure.
    final ArrayPool byteArrayPool = (ArrayPool) this.delegate;
    final byte[] array = (byte[]) byteArrayPool.get(65536, byte[].class);
    OutputStream connection = null;
    boolean success = false;
    try {
      connection = new FileOutputStream(file);
      int read;
      while ((read = inputStream.read(array)) != -1) {
        connection.write(array, 0, read);
      }
      // Closing inside the try makes a failed close count as failure. The second close in finally
      // has no effect on an already closed stream.
      connection.close();
      success = true;
    }
    catch (final IOException ex) {
      // Failures are only logged, at DEBUG level (3), and reported as false. The input stream is
      // left open.
      if (Log.isLoggable("StreamEncoder", 3)) {
        Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", ex);
      }
    }
    finally {
      if (connection != null) {
        try {
          connection.close();
        }
        catch (IOException ignored) {}
      }
      byteArrayPool.put(array);
    }
    return success;
  }

  @Override
  public int f(final byte[] array, final int byteCount) throws IOException {
    int i = 0;
    int n = 0;
    // InputStream.read may return fewer bytes than asked, so this loops until byteCount bytes
    // arrive or the stream ends. With 3 bytes left and byteCount 5, it returns 3.
    while (i < byteCount) {
      n = ((InputStream) this.delegate)
          .read(array, i, byteCount - i);
      if (n == -1) {
        break;
      }
      i += n;
    }
    // End of stream is an error only when nothing was read. A byteCount of 0 returns 0 without
    // reading.
    if (i == 0 && n == -1) {
      throw (IOException) LibraryAccess.create("com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException");
    }
    return i;
  }

  @Override
  public short g() throws IOException {
    // Yields one byte as 0 to 255, and throws at end of stream instead of returning -1.
    final int read = ((InputStream) this.delegate).read();
    if (read != -1) {
      return (short) read;
    }
    throw (IOException) LibraryAccess.create("com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser$Reader$EndOfFileException");
  }

  public void markFailed() {
    DownloadTask task = (DownloadTask) this.delegate;
    // The refresh is posted to the task's handler, so it runs on that handler's thread.
    task.state = 3;
    task.handler.post(new t6.RefreshAction(6, this));
  }

  @Override
  public ModelLoader build(final MultiModelLoaderFactory factory) {
    // Kind 1 forwards to the wrapped factory. Every other kind assumes delegate is a
    // DownloadHelper holding a ModelCache, as kind 6 builds.
    switch (this.kind) {
      case 1:
        return ((ModelLoaderFactory) this.delegate).build(factory);
      default:
        return new HttpGlideUrlLoader((ModelCache) ((DownloadHelper) this.delegate).delegate);
    }
  }

  @Override
  public void teardown() {
    // Glide calls this when the factory is unregistered: a wrapped factory is torn down, a URL cache emptied.
    if (this.delegate instanceof ModelLoaderFactory) {
      ((ModelLoaderFactory) this.delegate).teardown();
    } else if (this.delegate instanceof ModelCache) {
      ((ModelCache) this.delegate).clear();
    }
  }

  @Override
  public long skip(long n) throws IOException {
    final InputStream inputStream = (InputStream) this.delegate;
    if
    (n < 0L) {
      return 0L;
    }
    long ss = n;
    // InputStream.skip may skip less than asked or nothing. After a zero result, one read tells
    // end of stream apart from a stall. With 40 bytes left, skip(100) returns 40.
    while (ss > 0L) {
      final long skip = inputStream.skip(ss);
      if (skip <= 0L) {
        if (inputStream.read() == -1) {
          break;
        }
        --ss;
      } else {
        ss -= skip;
      }
    }
    return n - ss;
  }
}
