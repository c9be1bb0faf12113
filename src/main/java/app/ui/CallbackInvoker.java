/*
 * Two-argument callback whose behaviour is chosen by mode, with first and second holding the
 * objects that mode captured. Mode 0 takes a path and a game and, if the activity is still alive,
 * launches a CameraSuspendTask for the live-game module. Mode 1 creates a directory named by
 * trimmed dialog input, then runs a deferred action. Any other mode dismisses the progress dialog
 * and launches a GifExportCoroutine, unless a shared cancel flag is set. The casts fix the
 * argument types per mode, so a mismatched pairing fails with ClassCastException.
 */
package app.ui;

import java.io.File;

import app.action.GifExportCoroutine;
import app.base.BaseActivity;
import app.camera.CameraSuspendTask;
import com.afollestad.materialdialogs.MaterialDialog;
import app.game.SgfGame;
import app.game.ui.GameFragment;
import app.game.ui.LiveGameModule;
import app.tasks.DeferredAction;
import app.callback.Handler2;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.text.StringsKt;

public final class CallbackInvoker implements Handler2 {
    /**
     * 0 selects the camera task, 1 folder creation, and any other value GIF export. It decides how
     * first, second and both arguments are cast.
     */
    public final int mode;
    public final Object first;
    public final Object second;

    public CallbackInvoker(final int mode, final Object first, final Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(final Object arg1, final Object arg2) {
        int mode = this.mode;
        if (mode != 0) {

            if (mode != 1) {
                // The flag is a shared reference read at call time, so a cancellation recorded
                // before this callback runs skips both the dialog dismissal and the export.
                BooleanRef cancelled = (BooleanRef) this.first;
                GameFragment panel = (GameFragment) this.second;
                BaseActivity activity = panel.activity;
                String path = (String) arg1;
                SgfGame game = (SgfGame) arg2;
                Intrinsics.checkNotNullParameter(path, "path");
                Intrinsics.checkNotNullParameter(game, "game");
                // The activity is also the coroutine scope passed to launch. All three conditions
                // must hold before anything is dismissed or launched.
                if (!cancelled.element && !activity.isFinishing() && !activity.isDestroyed()) {
                    activity.dismissProgressDialog();
                    BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new GifExportCoroutine(panel, game, path, null, 3));
                }
                return Unit.INSTANCE;
            } else {
                File directory = (File) this.first;
                DeferredAction onCreated = (DeferredAction) this.second;
                MaterialDialog dialog = (MaterialDialog) arg1;
                CharSequence input = (CharSequence) arg2;
                Intrinsics.checkNotNullParameter(dialog, "<unused var>");
                Intrinsics.checkNotNullParameter(input, "input");
                (new File(directory, StringsKt.trim(input.toString()).toString())).mkdir();
                onCreated.invoke();
                return Unit.INSTANCE;
            }
        } else {
            BaseActivity activity = (BaseActivity) this.first;
            LiveGameModule module = (LiveGameModule) this.second;
            String path = (String) arg1;
            SgfGame game = (SgfGame) arg2;
            Intrinsics.checkNotNullParameter(path, "<unused var>");
            Intrinsics.checkNotNullParameter(game, "game");
            // Unlike the export branch, no cancel flag is consulted here; only the activity's
            // finishing and destroyed state gates the launch.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CameraSuspendTask(module, game, null, 4));
            }
            return Unit.INSTANCE;
        }
    }
}
