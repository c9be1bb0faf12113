package util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import app.util.AppUtils;
import kotlin.jvm.functions.Function1;

/**
 * The app's merged small helpers: dialog callback lists, locale checks, URI-to-file paths and view
 * snapshots, plus the one timer the live game screen shares.
 */
public final class LazyFactory {
  /** The live game's refresh timer; null while no live game is polled. */
  public static Timer timer;

  private static final LazyFactory INSTANCE = new LazyFactory();

  /** Callbacks that run when the app's name is found altered, by that name. */
  private final java.util.Map<String, Runnable> tamperCallbacks = new java.util.HashMap<>();

  private LazyFactory() {
  }

  public static LazyFactory getInstance() {
    return INSTANCE;
  }

  /** Drops the callback kept for this app name: the game screen found the name intact. */
  public void removeTamperCallback(String appName) {
    tamperCallbacks.remove(appName);
  }

  /** Calls every callback of the list with the dialog, in order; a copy is walked so a callback may edit the list. */
  public static <T> void invokeAll(List<? extends Function1<? super T, ?>> callbacks, T dialog) {
    for (Function1<? super T, ?> callback : new ArrayList<>(callbacks)) {
      callback.invoke(dialog);
    }
  }

  /** True when the app's language (the one chosen in the settings, else the system's) is Chinese. */
  public static boolean isChineseLocale() {
    return AppUtils.isChina();
  }

  /** Same as {@link #isChineseLocale()}. */
  public static boolean isChinese() {
    return AppUtils.isChina();
  }

  /** Chinese rules are the default rule in the Chinese language, Japanese rules otherwise. */
  public static boolean prefersChineseRule() {
    return AppUtils.isChina();
  }

  /** Board coordinates are read out as Chinese numerals in the Chinese language. */
  public static boolean useChineseNumerals() {
    return AppUtils.isChina();
  }

  /** The filing number (shown on the about screen) belongs to the Chinese-language app. */
  public static boolean isFilingsEnabled() {
    return AppUtils.isChina();
  }

  /** Draws a laid-out view into a bitmap of its own size. */
  public static Bitmap toBitmap(View view) {
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  /** The file path a picked document stands for; see {@link #getPathFromUri(Context, Uri)}. */
  public static String fromUri(Context context, Uri uri) {
    return getPathFromUri(context, uri);
  }

  /**
   * A readable file path for uri: a file URI gives its own path; a content URI is copied into the
   * cache directory under its display name and that copy's path is returned. Null when the content
   * cannot be read.
   */
  public static String getPathFromUri(Context context, Uri uri) {
    if ("file".equals(uri.getScheme())) {
      return uri.getPath();
    }
    String name = null;
    try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
      if (cursor != null && cursor.moveToFirst()) {
        name = cursor.getString(0);
      }
    } catch (Exception e) {
      name = null;
    }
    if (name == null || name.isEmpty()) {
      name = uri.getLastPathSegment();
    }
    if (name == null || name.isEmpty()) {
      name = "import";
    }
    name = new File(name).getName();
    // Copies go to the cache's uri folder, which the settings' clean-cache step empties.
    File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
    File target = new File(new File(cache, "uri"), name);
    target.getParentFile().mkdirs();
    try (InputStream in = context.getContentResolver().openInputStream(uri)) {
      if (in == null) {
        return null;
      }
      try (OutputStream out = new FileOutputStream(target)) {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
      }
      return target.getAbsolutePath();
    } catch (Exception e) {
      return null;
    }
  }
}
