package app.multi;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.customview.widget.ViewDragHelper;

import api.ApiClient;
import app.board.tasks.BoardController;
import app.board.tasks.MultiRequestHandler;
import billing.BillingConnection;
import billing.BillingStatus;
import billing.BillingStatuses;
import billing.ConnectionTask;
import billing.SetupListener;
import engine.WeakEntry;
import client.AppClient;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.OSUtils;
import com.kyleduo.switchbutton.SwitchButton;

import coroutine.PendingContinuation;
import deviceid.IdentifierClient;
import kotlin.Unit;
import popup.FixedPopupView;
import popup.PopupView;
import rx.DisposableHolder;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;

/**
 * Runnable whose action depends on type. Target must match what that branch casts it to.
 */
public final class CleanupTask implements Runnable {
    public final int type;
    public Object target;

    public CleanupTask(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    public CleanupTask(Activity activity) {
        this.type = 5;
        // Creates the bar only when the check on the activity passes. Otherwise target stays null,
        // and every immersion method below does nothing.
        if (androidx.activity.result.c.C(activity) && ((com.gyf.immersionbar.g) this.target) == null) {
            this.target = new com.gyf.immersionbar.g(activity);
        }
    }

    public CleanupTask(CancelLifecycleCallback cancelLifecycleCallback, SetupListener setupListener) {
        this.type = 2;
        this.target = setupListener;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((ApiConnection) this.target).onConnected();
                return;
            case 1:
                ApiClient client = ((ApiConnection) ((MultiHandler) this.target).target).client;
                // The message is the client's class name followed by the sign-out text.
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 2:
                throw null;
            case 3:
                TextView textView = (TextView) this.target;
                textView.setText(textView.getText());
                return;
            case 4:
                com.bumptech.glide.q_2 glideItem = (com.bumptech.glide.q_2) this.target;
                glideItem.c.l(glideItem);
                return;
            case 5:
                com.gyf.immersionbar.g immersionBar = (com.gyf.immersionbar.g) this.target;
                if (immersionBar != null) {
                    Activity activity = immersionBar.a;
                    if (activity != null) {
                        new com.gyf.immersionbar.a_2(activity);
                        throw null;
                    }
                    return;
                }
                return;
            case 6:
                PendingContinuation continuation = (PendingContinuation) this.target;
                // Resumes only while the continuation still accepts it, so it is never resumed
                // twice.
                if (continuation.canResume()) {
                    continuation.resumeWith(Unit.INSTANCE);
                    return;
                }
                return;
            case 7:
                ((SwitchButton) this.target).setPressed(false);
                return;
            case 8:
                // Uploads the collected identifier statistics and resets the counters.
                int oaidSum = IdentifierClient.oaidCalls + IdentifierClient.oaidSuccess + IdentifierClient.oaidFailed;
                int vaidEmpty = IdentifierClient.vaidEmpty;
                // Nothing is sent while every counter is zero.
                if (oaidSum + vaidEmpty + (IdentifierClient.vaidCalls + IdentifierClient.vaidSuccess + IdentifierClient.vaidFailed + vaidEmpty) + (IdentifierClient.aaidCalls + IdentifierClient.aaidSuccess + IdentifierClient.aaidFailed + IdentifierClient.aaidEmpty) > 0) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("oaid", IdentifierClient.buildStats((IdentifierClient) this.target, IdentifierClient.oaidCalls, IdentifierClient.oaidSuccess, IdentifierClient.oaidFailed, IdentifierClient.oaidEmpty));
                    contentValues.put("vaid", IdentifierClient.buildStats((IdentifierClient) this.target, IdentifierClient.vaidCalls, IdentifierClient.vaidSuccess, IdentifierClient.vaidFailed, IdentifierClient.vaidEmpty));
                    contentValues.put("aaid", IdentifierClient.buildStats((IdentifierClient) this.target, IdentifierClient.aaidCalls, IdentifierClient.aaidSuccess, IdentifierClient.aaidFailed, IdentifierClient.aaidEmpty));
                    ContentValues[] contentValuesArr = {contentValues};
                    AppClient appClient = IdentifierClient.database;
                    appClient.getClass();
                    Uri parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
                    if (parse != null) {
                        try {
                            // A failed insert is logged and swallowed.
                            Log.d("VMS_SDK_DB", "insert:" + appClient.context.getContentResolver().bulkInsert(parse, contentValuesArr));
                        } catch (Exception unused) {
                            Log.e("VMS_SDK_DB", "return insert is error");
                        }
                    }
                    // Counters are reset whether or not the insert succeeded, so counts from a
                    // failed upload are lost.
                    IdentifierClient.aaidSuccess = 0;
                    IdentifierClient.aaidCalls = 0;
                    IdentifierClient.vaidSuccess = 0;
                    IdentifierClient.vaidCalls = 0;
                    IdentifierClient.oaidSuccess = 0;
                    IdentifierClient.oaidCalls = 0;
                    IdentifierClient.aaidEmpty = 0;
                    IdentifierClient.aaidFailed = 0;
                    IdentifierClient.vaidEmpty = 0;
                    IdentifierClient.vaidFailed = 0;
                    IdentifierClient.oaidEmpty = 0;
                    IdentifierClient.oaidFailed = 0;
                    return;
                }
                return;
            case 9:
                ((DisposableHolder) this.target).disposable.dispose();
                return;
            case 10:
                PopupView popupView = (PopupView) ((MultiHandler) this.target).target;
                if (popupView instanceof FixedPopupView) {
                    return;
                }
                // Fixed popups keep their position; others slide back to translationY 0 over 100
                // ms.
                popupView.getPopupContentView().animate().translationY(0.0f).setInterpolator(new LinearInterpolator()).setDuration(100L).start();
                return;
            case 11:
                View view = ((TextInputLayout) this.target).c_3.g;
                view.performClick();
                // Skips the drawable state animation triggered by the programmatic click.
                view.jumpDrawablesToCurrentState();
                return;
            case 12:
                MultiRequestHandler multiRequestHandler = (MultiRequestHandler) this.target;
                multiRequestHandler.getClass();
                // Never returns: it blocks on the reference queue and reports each cleared entry.
                // It therefore takes over the thread that runs it.
                while (true) {
                    try {
                        multiRequestHandler.onReferenceCleared((WeakEntry) ((ReferenceQueue) multiRequestHandler.queue).remove());
                    } catch (InterruptedException unused2) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 13:
                BoardController boardController = (BoardController) this.target;
                // Cleared before either path below.
                boardController.connected = false;
                ViewDragHelper viewDragHelper = ((BottomSheetBehavior) boardController.target).M;
                // While the drag helper is still settling, another update is scheduled with the
                // same resultCode. Once settling ends, resultCode is applied only when L equals 2.
                if (viewDragHelper == null || !viewDragHelper.continueSettling(true)) {
                    BottomSheetBehavior behavior = (BottomSheetBehavior) boardController.target;
                    if (behavior.L == 2) {
                        behavior.l(boardController.resultCode);
                        return;
                    }
                    return;
                }
                boardController.scheduleUpdate(boardController.resultCode);
                return;
            default:
                // Any other type handles a billing connection timeout. It resets the connection
                // state, logs the result and delivers the timeout status to the task.
                ConnectionTask connectionTask = (ConnectionTask) this.target;
                BillingConnection connection = connectionTask.connection;
                connection.setState(0);
                BillingStatus status = BillingStatuses.timeoutStatus;
                connection.logResult(24, 6, status);
                connectionTask.deliver(status);
                return;
        }
    }

    public void refreshStatusBar() {
        com.gyf.immersionbar.g immersionBar = (com.gyf.immersionbar.g) this.target;
        if (immersionBar != null && immersionBar.m) {
            immersionBar.h.getClass();
        }
    }

    public void applyImmersion() {
        com.gyf.immersionbar.g immersionBar = (com.gyf.immersionbar.g) this.target;
        if (immersionBar != null) {
            // j() runs first. EMUI 3.x takes the d() path only when m and h.l are set and f is
            // clear; every other case calls c().
            immersionBar.j();
            if (!OSUtils.isEMUI3_x()) {
                immersionBar.c();
            } else if (immersionBar.m && !immersionBar.f && immersionBar.h.l) {
                immersionBar.d();
            } else {
                immersionBar.c();
            }
            refreshStatusBar();
        }
    }

    /**
     * Removes the bar from the shared list, clears m and drops target, so later calls, including a
     * second release, do nothing.
     */
    public void release() {
        com.gyf.immersionbar.g immersionBar = (com.gyf.immersionbar.g) this.target;
        if (immersionBar != null) {
            if (immersionBar.a != null) {
                int delegateState = com.gyf.immersionbar.d_2.d;
                ArrayList list = com.gyf.immersionbar.c.a.a;
                if (list != null) {
                    list.remove(immersionBar);
                }
                int managerState = com.gyf.immersionbar.i_2.a;
                com.gyf.immersionbar.i_2 manager = com.gyf.immersionbar.h.a;
                immersionBar.h.getClass();
                manager.getClass();
            }
            if (immersionBar.g) {
                com.gyf.immersionbar.g parent = immersionBar.e;
                if (parent != null) {
                    parent.h.getClass();
                }
            }
            immersionBar.m = false;
            this.target = null;
        }
    }

    public void applyNavigation() {
        com.gyf.immersionbar.g immersionBar = (com.gyf.immersionbar.g) this.target;
        if (immersionBar != null) {
            immersionBar.j();
            if (!immersionBar.f && immersionBar.m && immersionBar.h != null) {
                // On EMUI 3.x, d() runs only when h.m is set.
                if (OSUtils.isEMUI3_x() && immersionBar.h.m) {
                    immersionBar.d();
                } else {
                    immersionBar.h.getClass();
                }
            }
        }
    }
}
