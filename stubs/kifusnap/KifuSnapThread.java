/* Stand-in for the board-photo recogniser (kifusnap), which is not part of the source and cannot be had: it takes the photo for a board seen square-on that fills the picture, and reads each intersection's brightness there: dark is a black stone, bright a white one, anything else empty. Offline (type 0) and online recognition read alike. */
package kifusnap;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import app.game.SgfConverter;
import app.game.SgfGame;

import java.io.InputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class KifuSnapThread extends Thread {
    private final Activity activity;
    private final Uri photo;
    private final int boardSize;
    private final Ref.BooleanRef cancelled;
    private final ProgressDialog progressDialog;
    private final Function1<? super SgfGame, Unit> onRecognized;

    public KifuSnapThread(Activity activity, Uri photo, int boardSize, int type, Ref.BooleanRef cancelled,
            ProgressDialog progressDialog, Function1<? super SgfGame, Unit> onRecognized) {
        this.activity = activity;
        this.photo = photo;
        this.boardSize = boardSize;
        this.cancelled = cancelled;
        this.progressDialog = progressDialog;
        this.onRecognized = onRecognized;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try (InputStream in = activity.getContentResolver().openInputStream(photo)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(progressDialog::dismiss);
        // An unreadable photo, or a cancelled dialog, gives no position.
        if (bitmap == null || cancelled.element) {
            return;
        }
        StringBuilder black = new StringBuilder();
        StringBuilder white = new StringBuilder();
        for (int y = 0; y < boardSize; y++) {
            for (int x = 0; x < boardSize; x++) {
                int pixel = bitmap.getPixel((2 * x + 1) * bitmap.getWidth() / (2 * boardSize), (2 * y + 1) * bitmap.getHeight() / (2 * boardSize));
                int brightness = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                String point = "[" + (char) ('a' + x) + (char) ('a' + y) + "]";
                if (brightness < 64) {
                    black.append(point);
                } else if (brightness > 200) {
                    white.append(point);
                }
            }
        }
        onRecognized.invoke(SgfConverter.parseSgf("(;GM[1]FF[4]SZ[" + boardSize + "]"
                + (black.length() > 0 ? "AB" + black : "") + (white.length() > 0 ? "AW" + white : "") + ")"));
    }
}
