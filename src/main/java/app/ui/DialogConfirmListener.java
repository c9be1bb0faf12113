/*
 * Confirms one of several dialogs through a single listener, with behaviour chosen by the action
 * code fixed at construction. It casts four untyped slots and a callback to the types that code
 * expects. Code 0 stores the opt-out checkbox as a preference, then either reports a matching
 * phone number at once or launches a rebind coroutine on the current game. Code 1 passes four
 * number fields on as board bounds, and code 2 logs an event and launches a coroutine over a list.
 * Any other code dismisses the dialog and opens the permission settings screen. Slots of the wrong
 * type for the code throw ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import app.base.BaseActivity;
import app.board.tasks.MultiRequestHandler;
import app.callback.Handler1;
import app.multi.TaggedState;
import app.observable.ObservableList;
import app.permission.PermissionRequester;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import app.state2.GameHolder;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {

    public final int actionType;

    /**
     * First slot: a CheckBox for code 0, a PlusMinusEditText for code 1, an ObservableList for
     * code 2, or the Activity for any other code.
     */
    public final Object first;

    /**
     * Second slot: the phone-number EditText, another number field, the BaseActivity that scopes
     * the coroutine, or a permission list.
     */
    public final Object second;

    public final Object third;

    public final Object fourth;

    public final Object callback;

    /**
     * Both constructors fill the same six fields and differ only in argument types and order.
     */
    public DialogConfirmListener(
            KeyEvent.Callback first,
            Object second,
            Object third,
            Object fourth,
            Object callback,
            int actionType
    ) {
        this.actionType = actionType;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (actionType) {
            case 0: {
                Object f1 = first;
                Object f2 = second;
                Object f3 = third;
                Object f4 = fourth;
                Object f5 = this.callback;
                Handler1 callback = (Handler1) f5;
                boolean checked = ((CheckBox) f1).isChecked();
                // Checking the box stores false, which turns the bind-phone dialog off.
                PreferenceUtil.putBoolean("KEY_SHOW_BIND_PHONE_NUMBER_DIALOG", !checked);
                String phoneNumber = ((EditText) f2).getText().toString();
                String obj = StringsKt.trim(phoneNumber).toString();
                String expect = (String) f3;

                String cdKeyStr = (String) f4;

                // A trimmed number equal to the expected one goes straight to the callback with a
                // success toast, and BindTask is not launched.
                if (Objects.equals(obj, expect)) {
                    callback.invoke(obj);
                    MainThreadToast.showToastRes(R.string.bind_success);
                } else {
                    LicenseChecker.getLicense().getClass();
                    // Rebinding runs on the current foreground activity, if there is one
                    BaseActivity activity = GameHolder.INSTANCE.currentGame();
                    // With no current game nothing happens, and the callback is not invoked.
                    if (activity != null) {
                        BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BindTask(cdKeyStr, obj, callback));
                    }
                }
                break;
            }

            case 1: {
                Handler1 callback2 = (Handler1) this.callback;
                PlusMinusEditText edit1 = (PlusMinusEditText) first;
                PlusMinusEditText edit2 = (PlusMinusEditText) second;
                PlusMinusEditText edit3 = (PlusMinusEditText) third;
                PlusMinusEditText edit4 = (PlusMinusEditText) fourth;
                int n1 = edit1.getNumber();
                int n2 = edit2.getNumber();
                int n3 = edit3.getNumber();
                int n4 = edit4.getNumber();
                // The four field values go to BoardBounds in slot order, with the flag set to
                // true.
                callback2.invoke(new BoardBounds(n1, n2, n3, n4, true));
                break;
            }

            case 2: {
                Object f1_1 = first;
                Object f2_1 = second;
                Object f3_1 = third;
                Handler1 callback2_1 = (Handler1) this.callback;
                Object f4_1 = fourth;
                ObservableList obs = (ObservableList) f1_1;
                BaseActivity activity = (BaseActivity) f2_1;
                TaggedState state = new TaggedState(8);
                // Reports event 1033 with the list size as count before launching, so three items
                // send "3".
                state.second = "1033";
                state.putParam("count", String.valueOf(obs.items.size()));
                state.reportEvent();
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BindTask(
                        (BooleanRef) f3_1, (ObservableList) f1_1, callback2_1, (ObjectRef) f4_1, null, 6));
                break;
            }

            default: {
                Activity act = (Activity) first;
                List list1 = (List) second;
                OnPermissionCallback cb = (OnPermissionCallback) third;
                List list2 = (List) fourth;
                PermissionRequester callback = (PermissionRequester) this.callback;
                // The dialog closes before the settings screen opens, and MultiRequestHandler gets
                // the callback, the second list, the requester and the activity.
                dialog.dismiss();
                XXPermissions.startPermissionActivity(act, list1, new MultiRequestHandler(cb, list2, callback, act));
                break;
            }
        }
    }

    public DialogConfirmListener(
            Object first,
            KeyEvent.Callback second,
            Serializable third,
            Handler1 callback,
            Serializable fourth,
            int actionType
    ) {
        this.actionType = actionType;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
        this.fourth = fourth;
    }
}
