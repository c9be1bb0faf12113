/*
 * Bundles three uses in one class, picked by the constructor that sets kind. Kind 0 holds a cloud
 * screen, a record url and a game, and its succeed and fail post work to that screen's UI thread.
 * Kinds 1 and 2 hold an encoder and a runtime, and send passes encoder, encoding and event on to
 * runtime.d. Only the fields of the chosen constructor are set and the rest stay null, so succeed
 * and fail rely on kind 0's fields.
 */
package app.util;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import app.game.SgfGame;
import app.prefs.MainThreadToast;
import app.ui.StoragePaths;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.cloudsgf.CloudSgfActivity;
import cn.garlavik.aq.module.game.GameActivity;
import config.ConfigProvider;
import n6.i_2;
import n6.r_2;

/** Kind 0 opens a fetched record, kind 1 is a transport factory, kind 2 a transport that hands events to its runtime. */
public final class FileTask {
    public final int kind;

    public String url;
    public CloudSgfActivity activity;
    public SgfGame game;

    public Set supportedEncodings;
    public i_2 encoder;
    public k6.b encoding;
    public ConfigProvider transformer;
    public r_2 runtime;
    /** The pick callback that receives a fetched pro game (app.tasks.ActionLambda's default case). */
    public guess.ui.ClickHandler action;

    public FileTask(String url, CloudSgfActivity activity, SgfGame game) {
        this.kind = 0;
        this.url = url;
        this.activity = activity;
        this.game = game;
    }

    public FileTask(Set supportedEncodings, i_2 encoder, r_2 runtime) {
        this.kind = 1;
        this.supportedEncodings = supportedEncodings;
        this.encoder = encoder;
        this.runtime = runtime;
    }

    public FileTask(i_2 encoder, k6.b encoding, ConfigProvider transformer, r_2 runtime) {
        this.kind = 2;
        this.encoder = encoder;
        this.encoding = encoding;
        this.transformer = transformer;
        this.runtime = runtime;
    }

    /** Saves the fetched record to a temporary file and opens it in the game screen. */
    public void succeed(Object sgf) {
        CloudSgfActivity screen = this.activity;
        // Hiding the loader, writing the file and starting the game screen all happen on the
        // screen's UI thread.
        screen.runOnUiThread(() -> {
            screen.hideLoading();
            // The name is the current time in milliseconds plus .sgf inside the temp directory, so
            // two saves in the same millisecond write to the same file.
            File file = new File(StoragePaths.getDirPath(StoragePaths.FILE_SYSTEM_DIR_TMP) + System.currentTimeMillis() + ".sgf");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The record is written as UTF-8; sgf must be a String, since a ClassCastException
                // is not caught here and escapes the try.
                out.write(((String) sgf).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
                MainThreadToast.showToast(screen, R.string.toast_load_kifu_failed);
                // When the write fails, only the toast is shown and the game screen is not opened.
                return;
            }
            Intent intent = new Intent(screen, GameActivity.class);
            intent.setData(Uri.fromFile(file));
            // The game screen gets the source url and the game's live flag as extras.
            intent.putExtra("KEY_LIVE_URL", url);
            intent.putExtra("KEY_IS_LIVE", game.isLive());
            screen.startActivity(intent);
        });
    }

    public void fail() {
        CloudSgfActivity screen = this.activity;
        screen.runOnUiThread(() -> {
            screen.hideLoading();
            MainThreadToast.showToast(screen, R.string.toast_load_kifu_failed);
        });
    }

    public void send(Object event) {
        runtime.d(encoder, encoding, event);
    }
}
