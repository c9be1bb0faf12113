/*
 * Handles an activity result in one of two ways, chosen by mode, and is called with the request
 * code, the result code and the result Intent. Mode 0 reads the picked document's Uri and, on
 * success, launches a BindTask coroutine in the activity's scope, passing it the dialog and the
 * game. Any other mode copies two path strings from the result Intent into shared ObjectRef
 * holders and shows the first one in a TextView. The types of source, target and extra depend on
 * mode, so each branch casts them differently.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.game.SgfGame;
import kotlin.Unit;

public final class ActivityResultHandler implements kotlin.jvm.functions.Function3 {
    // 0: open the picked document, otherwise: take the chosen weight paths
    public final int mode;
    public final Object source;
    public final Object target;
    public final Object extra;

    public ActivityResultHandler(Object source, Object target, int mode, Object extra) {
        this.mode = mode;
        this.source = source;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object requestCode, Object resultCode, Object data) {
        switch (mode) {
            case 0:
                {
                    BaseActivity activity = (BaseActivity) source;
                    AlertDialog dialog = (AlertDialog) target;
                    SgfGame game = (SgfGame) extra;
                    int code = (Integer) resultCode;
                    Intent intent = (Intent) data;
                    Uri uri = intent != null ? intent.getData() : null;
                    // -1 is Activity.RESULT_OK; a cancelled pick, a null Intent or an Intent
                    // without a Uri does nothing.
                    if (code == -1 && uri != null) {
                        kotlinx.coroutines.BuildersKt.launch(activity, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new BindTask(activity, dialog, uri, game, null, 5));
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    kotlin.jvm.internal.Ref.ObjectRef weightPath = (kotlin.jvm.internal.Ref.ObjectRef) source;
                    kotlin.jvm.internal.Ref.ObjectRef weightBackupPath = (kotlin.jvm.internal.Ref.ObjectRef) target;
                    TextView pathView = (TextView) extra;
                    int code = (Integer) resultCode;
                    Intent intent = (Intent) data;
                    // The holders are overwritten only on RESULT_OK; on cancel they keep their
                    // earlier values and the view is left unchanged.
                    if (code == -1) {
                        weightPath.element = intent.getStringExtra("KEY_WEIGHT_PATH");
                        weightBackupPath.element = intent.getStringExtra("KEY_WEIGHT_BACKUP_PATH");
                        // The view shows the same string stored in weightPath; the backup path is
                        // kept only in its holder.
                        pathView.setText((CharSequence) weightPath.element);
                        pathView.setTextColor(Color.BLACK);
                    }
                    return Unit.INSTANCE;
                }
        }
    }

}
