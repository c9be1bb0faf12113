/*
 * Confirms several dialogs through one listener, choosing behaviour by an action code and casting
 * two untyped slots to what that code needs. The codes handle a WeChat-binding opt-out with
 * activation, passing typed text to a callback, and redeeming a trimmed key in a coroutine. Others
 * start auto-play at a chosen interval or report a permission denial. Any unlisted code requests
 * storage access for a settings path. A slot of the wrong type for its code throws
 * ClassCastException.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import app.account.VipFragment;
import app.action.DispatchFunction;
import app.listener.BoardListener;
import app.game.ui.GameScreen;
import app.game.ui.NoticeBarHandler;
import app.gl.StorageAccessor;
import app.action.StoragePath;
import app.multi.TaggedState;
import app.prefs.PreferenceUtil;
import app.presenter.SettingsPresenter;
import app.storage2.IntentLauncher;
import app.tasks.ActionLambda;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.hjq.permissions.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.text.StringsKt;

public final class MultiActionDialogListener implements DialogInterface.OnClickListener {

    /* 点击事件的类型 */
    public final int actionType;

    /**
     * First slot; its type depends on the code, for example the CheckBox for code 0 or the
     * GameScreen for code 5.
     */
    public final Object first;

    public final Object second;

    public MultiActionDialogListener(
            int actionType,
            Object first,
            Object second
    ) {
        this.actionType = actionType;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0:
                CheckBox checkBox = (CheckBox) first;
                String opRet = (String) second;
                boolean isChecked = checkBox.isChecked();
                // A checked box stores false, so the WeChat binding dialog stops showing;
                // activation then runs with the string from the second slot.
                PreferenceUtil.putBoolean("KEY_SHOW_BIND_WECHAT_DIALOG", !isChecked);
                ActivationManager manager = LicenseChecker.getLicense();
                DispatchFunction function = new DispatchFunction(3);
                manager.getClass();
                ActivationManager.Companion.activateViaWeChat(opRet, function);
                break;

            case 1:
                ((NoticeBarHandler) first).invoke(((EditText) second).getText().toString());
                break;

            case 2:
                // Line breaks are removed before trimming, so multi-line input arrives as one
                // string; for example "ab\ncd " becomes "abcd".
                EditText et = (EditText) first;
                ((ActionLambda) second).invoke(StringsKt.trim(
                        StringsKt.replace(StringsKt.replace(et.getText().toString(), "\n", "", false), "\r", "", false)
                ).toString());
                break;
            case 4:
                EditText et2 = (EditText) first;
                VipFragment callback2 = (VipFragment) second;
                String cdKey = StringsKt.trim(et2.getText().toString()).toString();
                int len = cdKey.length();

                // An empty or all-whitespace key launches nothing.
                if (len > 0) {
                    BuildersKt.launch(callback2,
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2) new lambdas.ActionLambda(callback2, cdKey, 8));
                }
                break;

            case 5:
                GameScreen player = (GameScreen) first;

                PlusMinusEditText intervalEdit = (PlusMinusEditText) second;
                GameController controller = (GameController) player.getData();
                int interval = intervalEdit.getNumber();

                app.ai.GameController branchEditor = controller.branchEditor;
                long delay = interval;
                GameSession session = branchEditor.game;
                // The chosen interval is written into sessionStartTime and also used as the delay
                // for the first auto-seek post. Each board listener is told analysis is on before
                // that post.
                session.autoPlaying = true;
                session.sessionStartTime = delay;

                for (BoardListener man : (ArrayList<BoardListener>) session.hints) {
                    man.onAnalyseChanged(true);
                }
                branchEditor.handler.postDelayed(branchEditor.autoSeekRunnable, delay);

                // The interval is read from the field again and kept under this preference key.
                PreferenceUtil.putInt(intervalEdit.getNumber(), "KEY_LAST_AUTO_PLAY_INTERNAL_V2");

                TaggedState state = new TaggedState(8);
                state.second = "2026";
                state.reportEvent();
                break;

            case 3:
                OnPermissionCallback callback = (OnPermissionCallback) first;
                List<String> permissions = (List<String>) second;
                // The dialog closes first. A null callback only closes it; otherwise the callback
                // receives the denied list with false as the second argument.
                dialog.dismiss();

                if (callback != null) {
                    callback.onDenied(permissions, false);
                }
                break;

            default:
                Object source = first;
                SettingsPresenter presenter = (SettingsPresenter) source;
                String relativePath = (String) second;
                // The presenter's renderer must be a StorageAccessor whose launcher is an
                // IntentLauncher; that activity and the path from the second slot form the
                // request.
                StorageAccessor renderer = (StorageAccessor) presenter.renderer;
                StorageAccessor.requestStorageAccess(renderer,
                        new StoragePath(((IntentLauncher) renderer.launcher).activity, relativePath), null, null);
                break;
        }
    }
}
