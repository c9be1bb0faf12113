/*
 * Bundles many unrelated deferred actions into one Runnable: the type fixed at construction picks
 * the branch that run executes, and target holds the object that branch casts and acts on. Most
 * branches act once and return. Type 12 instead loops on a reference queue until interrupted, and
 * type 8 reads and resets counters kept as static fields of IdentifierClient. Several branches
 * reach private fields and methods of Android and library classes by name through LibraryAccess.
 * The bar methods after run work only on tasks built with an ImmersionBar target, and release ends
 * that use by clearing target.
 */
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
import app.util.LibraryAccess;
import billing.SetupListener;
import engine.WeakEntry;
import client.AppClient;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.gyf.immersionbar.ImmersionBar;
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

public final class CleanupTask implements Runnable {
    /**
     * Implementation class name used for the static reflective calls in the default branch of run.
     */
    private static final String BILLING_CLIENT_IMPL = "com.android.billingclient.api.BillingClientImpl";
    /**
     * Selects the branch of run. The runtime class of target must match it, for example a TextView
     * for type 3 or a DisposableHolder for type 9; otherwise run fails with a ClassCastException.
     */
    public final int type;
    /**
     * Not final because release clears it; the bar methods treat null as nothing to do.
     */
    public Object target;

    public CleanupTask(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Type 5: target is filled only when the check on the activity passes. Otherwise it stays
     * null, and run and the bar methods return without acting.
     */
    public CleanupTask(Activity activity) {
        this.type = 5;
        if (androidx.activity.result.c.C(activity) && ((ImmersionBar) this.target) == null) {
            this.target = LibraryAccess.create(ImmersionBar.class.getName(), activity);
        }
    }

    /**
     * Type 2 keeps only the listener as target; the callback argument is not stored.
     */
    public CleanupTask(CancelLifecycleCallback cancelLifecycleCallback, SetupListener setupListener) {
        this.type = 2;
        this.target = setupListener;
    }

    @Override
    public final void run() {
        // Any type other than 0 to 13 falls to the default branch, which drives the billing
        // connection task held in target.
        switch (this.type) {
            case 0:
                ((ApiConnection) this.target).onConnected();
                return;
            case 1:
                // Here target is a MultiHandler whose own target is the ApiConnection, and the
                // disconnect reason names the client's runtime class.
                ApiClient client = ((ApiConnection) ((MultiHandler) this.target).target).client;
                client.disconnect(client.getClass().getName().concat(" disconnecting because it was signed out."));
                return;
            case 2:
                throw null;
            case 3:
                TextView textView = (TextView) this.target;
                // Assigning the current text back makes the view apply it again without changing
                // what it shows.
                textView.setText(textView.getText());
                return;
            case 4:
                RequestManager glideItem = (RequestManager) this.target;
                // Registers the request manager as a listener on the Lifecycle read from its
                // private lifecycle field, so it starts getting that lifecycle's callbacks.
                LibraryAccess.<Lifecycle>get(glideItem, "lifecycle").addListener(glideItem);
                return;
            case 5:
                ImmersionBar immersionBar = (ImmersionBar) this.target;
                if (immersionBar != null) {
                    Activity activity = LibraryAccess.get(immersionBar, "mActivity");
                    if (activity != null) {
                        LibraryAccess.create("com.gyf.immersionbar.BarConfig", activity);
                        throw null;
                    }
                    return;
                }
                return;
            case 6:
                PendingContinuation continuation = (PendingContinuation) this.target;
                // The continuation is resumed with Unit only when canResume reports true;
                // otherwise the run returns without touching it.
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
                // The twelve static counters are summed so that nothing is written when all are
                // zero. For example, a lone oaidCalls of 1 gives a sum of 1 and triggers an upload
                // of all three groups.
                if (oaidSum + IdentifierClient.oaidEmpty + (IdentifierClient.vaidCalls + IdentifierClient.vaidSuccess + IdentifierClient.vaidFailed + vaidEmpty) + (IdentifierClient.aaidCalls + IdentifierClient.aaidSuccess + IdentifierClient.aaidFailed + IdentifierClient.aaidEmpty) > 0) {
                    ContentValues contentValues = new ContentValues();
                    // Each of the three keys gets the string that buildStats makes from that
                    // group's calls, success, failed and empty counts.
                    contentValues.put("oaid", IdentifierClient.buildStats((IdentifierClient) this.target, IdentifierClient.oaidCalls, IdentifierClient.oaidSuccess, IdentifierClient.oaidFailed, IdentifierClient.oaidEmpty));
                    contentValues.put("vaid", IdentifierClient.buildStats((IdentifierClient) this.target, IdentifierClient.vaidCalls, IdentifierClient.vaidSuccess, IdentifierClient.vaidFailed, IdentifierClient.vaidEmpty));
                    contentValues.put("aaid", IdentifierClient.buildStats((IdentifierClient) this.target, IdentifierClient.aaidCalls, IdentifierClient.aaidSuccess, IdentifierClient.aaidFailed, IdentifierClient.aaidEmpty));
                    ContentValues[] contentValuesArr = {contentValues};
                    AppClient appClient = IdentifierClient.database;
                    appClient.getClass();
                    Uri parse = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
                    if (parse != null) {
                        try {
                            // The log records the row count returned by bulkInsert. An exception
                            // is only logged, so the counters below are reset whether or not the
                            // insert worked.
                            Log.d("VMS_SDK_DB", "insert:" + appClient.context.getContentResolver().bulkInsert(parse, contentValuesArr));
                        } catch (Exception unused) {
                            Log.e("VMS_SDK_DB", "return insert is error");
                        }
                    }
                    // Resetting every counter makes the next upload cover only calls made after
                    // this one.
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
                // Fixed popups keep their position. Any other popup has its content slid back to a
                // translationY of 0 over 100 ms at constant speed.
                if (popupView instanceof FixedPopupView) {
                    return;
                }
                popupView.getPopupContentView().animate().translationY(0.0f).setInterpolator(new LinearInterpolator()).setDuration(100L).start();
                return;
            case 11:
                // Reaches the end icon through the private endLayout and endIconView fields and
                // clicks it. It then jumps the drawables to their final state, so no press
                // transition stays on screen.
                View view = LibraryAccess.get(LibraryAccess.get((TextInputLayout) this.target, "endLayout"), "endIconView");
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 12:
                MultiRequestHandler multiRequestHandler = (MultiRequestHandler) this.target;
                multiRequestHandler.getClass();
                // Returns only when interrupted: it blocks on the reference queue and reports each cleared entry.
                // It therefore takes over the thread that runs it.
                while (true) {
                    try {
                        multiRequestHandler.onReferenceCleared((WeakEntry) ((ReferenceQueue) multiRequestHandler.queue).remove());
                    } catch (InterruptedException unused2) {
                        // Restores the interrupt flag so the caller on this thread can still see
                        // the interruption.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            case 13:
                BoardController boardController = (BoardController) this.target;
                boardController.connected = false;
                ViewDragHelper viewDragHelper = LibraryAccess.get((BottomSheetBehavior) boardController.target, "viewDragHelper");
                // While the drag helper is still settling, another update is scheduled with the
                // same result code. Once it has stopped, or when there is no helper, a sheet still
                // in state 2 (STATE_SETTLING in BottomSheetBehavior) is moved to resultCode
                // through setStateInternal.
                if (viewDragHelper == null || !viewDragHelper.continueSettling(true)) {
                    BottomSheetBehavior behavior = (BottomSheetBehavior) boardController.target;
                    if (behavior.getState() == 2) {
                        LibraryAccess.call(behavior, "setStateInternal", boardController.resultCode);
                        return;
                    }
                    return;
                }
                boardController.scheduleUpdate(boardController.resultCode);
                return;
            default:
                Object connectionTask = this.target;
                // Reads the client from the task's zza field and passes it with 0 to the static
                // zzZ. The zzcj.zzn result is then reported through zzau with 24 and 6 and finally
                // handed to the task's zzc. These private names are reached by reflection, so they
                // must exist in the billing library on the classpath.
                BillingClient connection = LibraryAccess.get(connectionTask, "zza");
                LibraryAccess.callStatic(BILLING_CLIENT_IMPL, "zzZ", connection, 0);
                BillingResult status = LibraryAccess.getStatic("com.android.billingclient.api.zzcj", "zzn");
                LibraryAccess.callStatic(BILLING_CLIENT_IMPL, "zzau", connection, 24, 6, status);
                LibraryAccess.call(connectionTask, "zzc", status);
                return;
        }
    }

    /**
     * Does nothing unless the bar exists and its mInitialized field is true.
     */
    public void refreshStatusBar() {
        ImmersionBar immersionBar = (ImmersionBar) this.target;
        if (immersionBar != null && LibraryAccess.<Boolean>get(immersionBar, "mInitialized")) {
            immersionBar.getBarParams().getClass();
        }
    }

    /**
     * Refreshes the bar config and then picks how to reapply it. Outside EMUI 3.x it always refits
     * the windows. On EMUI 3.x it re-runs init only for an initialized, non-fragment bar whose
     * params set navigationBarWithKitkatEnable, and refits otherwise. It ends with
     * refreshStatusBar.
     */
    public void applyImmersion() {
        ImmersionBar immersionBar = (ImmersionBar) this.target;
        if (immersionBar != null) {
            LibraryAccess.call(immersionBar, "updateBarConfig");
            if (!OSUtils.isEMUI3_x()) {
                LibraryAccess.call(immersionBar, "fitsWindows");
            } else if (LibraryAccess.<Boolean>get(immersionBar, "mInitialized") && !LibraryAccess.<Boolean>get(immersionBar, "mIsFragment") && immersionBar.getBarParams().navigationBarWithKitkatEnable) {
                immersionBar.init();
            } else {
                LibraryAccess.call(immersionBar, "fitsWindows");
            }
            refreshStatusBar();
        }
    }

    /**
     * Cancels the bar's listener only while it still has an activity, and reads the parent bar's
     * params for dialog bars. It then marks the bar uninitialized and drops target, so later bar
     * calls on this task, including a second release, return at once.
     */
    public void release() {
        ImmersionBar immersionBar = (ImmersionBar) this.target;
        if (immersionBar != null) {
            if (LibraryAccess.get(immersionBar, "mActivity") != null) {
                LibraryAccess.call(immersionBar, "cancelListener");
            }
            if (LibraryAccess.<Boolean>get(immersionBar, "mIsDialog")) {
                ImmersionBar parent = LibraryAccess.get(immersionBar, "mParentBar");
                if (parent != null) {
                    parent.getBarParams().getClass();
                }
            }
            LibraryAccess.set(immersionBar, "mInitialized", false);
            this.target = null;
        }
    }

    /**
     * Acts only for an initialized bar that is not a fragment and has params. On EMUI 3.x with
     * navigationBarWithEMUI3Enable set, it re-runs init.
     */
    public void applyNavigation() {
        ImmersionBar immersionBar = (ImmersionBar) this.target;
        if (immersionBar != null) {
            LibraryAccess.call(immersionBar, "updateBarConfig");
            if (!LibraryAccess.<Boolean>get(immersionBar, "mIsFragment") && LibraryAccess.<Boolean>get(immersionBar, "mInitialized") && immersionBar.getBarParams() != null) {
                if (OSUtils.isEMUI3_x() && immersionBar.getBarParams().navigationBarWithEMUI3Enable) {
                    immersionBar.init();
                } else {
                    immersionBar.getBarParams().getClass();
                }
            }
        }
    }
}
