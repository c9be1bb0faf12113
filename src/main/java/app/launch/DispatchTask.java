/*
 * Bundles an integer kind with three untyped objects so that one Runnable class can carry many
 * unrelated deferred actions. run() casts receiver, argument and extra to the types that kind
 * expects and performs that action. The actions include load-kifu confirmation dialogs, forwarding
 * view events, ad listener calls, speech, handing a computed value to a waiting thread, a
 * permission explanation popup, engine-failure dialogs for two screens, and scheduling a transport
 * event. The constructors only store fields, so the caller must pass objects matching the casts
 * for the chosen kind, or run() throws ClassCastException.
 */
package app.launch;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.LibraryAccess;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.livesgf.LiveSgfActivity;
import cn.garlavik.aq.module.web.WebViewActivity;

import com.zalbetia.togetherad.core.listener.BaseListener;
import com.zalbetia.togetherad.core.listener.NativeExpressListener;
import com.zalbetia.togetherad.core.listener.NativeListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;
import com.kyleduo.switchbutton.SwitchButton;

import app.ui.ConfigProvider;
import app.ui.DialogHelper;
import app.ui.SpeakDoneCallback;

import java.util.concurrent.Semaphore;
import java.util.logging.Logger;

import app.callback.Handler4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;


import engine.LocalKataClient;
import engine2.LocalLeelaClient;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.backends.BackendRegistry;

import app.prefs.TtsManager;

import app.game.SgfGame;
import app.game.ui.GameSettingsDialog;
import app.game.ui.SwitchStateAction;

import app.tasks.DeferredAction;

import app.base.BaseActivity;

import app.multi.TaggedState;

import app.permission.PermissionRequester;

import app.gtp.GtpEngine;
import app.gtp.IndexedText;

import app.board2.DuelDialogAction;
import app.board2.CynoNexPresenter;

import app.animation.AnimationTiming;

import app.remote.RemoteGtpClient;
import remote.RemoteKataClient;
import remote.RemoteKataVIPClient;

import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run(): 0 through 10 have their own cases, and any other value,
     * including negatives, falls to the settings-dialog engine-failure handler.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;
    public final Object extra;

    /**
     * Parameters arrive as receiver, argument, kind, extra.
     */
    public DispatchTask(Object obj, Object obj2, int i, Object obj3) {
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each branch ends with a return, so exactly one action runs per call.
        switch (this.kind) {
            case 0:
                LiveSgfActivity liveSgfActivity = (LiveSgfActivity) this.receiver;
                String str = (String) this.argument;
                SgfGame sgfGame = (SgfGame) this.extra;
                // Cases 0 and 5 build the same confirmation dialog and differ only in the host
                // activity and the index given to LaunchAction, which also carries the string and
                // game so the confirm button can act on them.
                liveSgfActivity.showOkCancelDialog(R.string.dialog_do_you_load_web_kifu_now_message, new ConfigProvider(20), new LaunchAction(liveSgfActivity, str, 0, sgfGame));
                return;
            case 1:
                ActionDispatcher actionDispatcher = (ActionDispatcher) this.receiver;
                View view = (View) this.argument;
                IntRef intRef = (IntRef) this.extra;
                // The stored count is used once and then zeroed: with element 3, invoke gets 3 and
                // a later run gets 0 unless something sets it again.
                actionDispatcher.invoke(view, intRef.element);
                intRef.element = 0;
                return;
            case 2:
                Handler4 handler4 = (Handler4) this.receiver;
                View view2 = (View) this.argument;
                AnimationTiming animationTiming = (AnimationTiming) this.extra;
                // Elapsed time is measured from the recorded start, e.g. start 1000 and now 1250
                // give 250, passed alongside the end time and event id.
                handler4.invoke(view2, System.currentTimeMillis() - animationTiming.startTime, animationTiming.endTime, animationTiming.eventId);
                return;
            case 3:
                // Cases 3 and 4 are built by the String/BaseListener constructor, so argument and
                // extra hold the two strings and receiver holds the listener.
                BaseAdProvider.A((String) this.argument, (NativeListener) this.receiver, (String) this.extra);
                return;
            case 4:
                BaseAdProvider.R((String) this.argument, (NativeExpressListener) this.receiver, (String) this.extra);
                return;
            case 5:
                WebViewActivity webViewActivity = (WebViewActivity) this.receiver;
                String str2 = (String) this.argument;
                SgfGame sgfGame2 = (SgfGame) this.extra;
                webViewActivity.showOkCancelDialog(R.string.dialog_do_you_load_web_kifu_now_message, new ConfigProvider(20), new LaunchAction(webViewActivity, str2, 1, sgfGame2));
                return;
            // Speech is started with the tagged state, and the callback is handed on unchanged.
            case 6:
                ((TtsManager) this.receiver).speak((TaggedState) this.argument, (SpeakDoneCallback) this.extra);
                return;
            case 7:
                ObjectRef objectRef = (ObjectRef) this.receiver;
                DeferredAction deferredAction = (DeferredAction) this.argument;
                Semaphore semaphore = (Semaphore) this.extra;
                // The result is stored before release so that the thread blocked on the semaphore
                // reads it once it wakes. If invoke throws, release is skipped and that thread
                // keeps waiting.
                objectRef.element = deferredAction.invoke();
                semaphore.release();
                return;
            case 8:
                PermissionRequester permissionRequester = (PermissionRequester) this.receiver;
                Activity activity = (Activity) this.argument;
                ViewGroup viewGroup = (ViewGroup) this.extra;
                // Nothing is shown when the requester is disabled or the activity is finishing or
                // destroyed, because attaching a window to a dead activity fails.
                if (permissionRequester.enabled && !activity.isFinishing() && !activity.isDestroyed()) {
                    String str3 = permissionRequester.message;
                    // The popup is inflated and configured only on the first showing and is then
                    // cached on the requester; later runs reuse it and only refresh the text.
                    if (permissionRequester.popup == null) {
                        View inflate = LayoutInflater.from(activity).inflate(R.layout.permission_description_popup, viewGroup, false);
                        PopupWindow popupWindow = new PopupWindow(activity);
                        popupWindow.setContentView(inflate);
                        popupWindow.setWidth(-1);
                        popupWindow.setHeight(-2);
                        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                        popupWindow.setTouchable(true);
                        popupWindow.setOutsideTouchable(true);
                        permissionRequester.popup = popupWindow;
                    }
                    // The message view is looked up through the popup's content on every run, so a
                    // null popup or missing view just skips the text update.
                    TextView textView = null;
                    PopupWindow popupWindow2 = permissionRequester.popup;
                    if (popupWindow2 != null) {
                        View contentView = popupWindow2.getContentView();
                        if (contentView != null) {
                            textView = contentView.findViewById(R.id.tv_permission_description_message);
                        }
                    }
                    if (textView != null) {
                        textView.setText(str3);
                    }
                    PopupWindow popupWindow3 = permissionRequester.popup;
                    if (popupWindow3 != null) {
                        // The popup is anchored to the supplied view group at its top edge with no
                        // offset.
                        popupWindow3.showAtLocation(viewGroup, 48, 0, 0);
                        return;
                    }
                    return;
                }
                return;
            case 9:
                CynoNexPresenter cynoNexPresenter = (CynoNexPresenter) this.receiver;
                GtpEngine gtpEngine = (GtpEngine) this.argument;
                String str4 = ((IndexedText) this.extra).text;
                BaseActivity duelActivity = cynoNexPresenter.activity;
                // Engine-failure handling for the duel screen is skipped once the activity is
                // destroyed or finishing.
                if (!duelActivity.isDestroyed && !duelActivity.isFinishing()) {
                    ((GameController) cynoNexPresenter.getData()).stopEngine();
                    duelActivity.dismissProgressDialog();
                    // A local engine failure stops auto play and shows an error with the engine's
                    // message. A remote failure instead offers reload and cancel actions. Any
                    // other engine type only gets the engine stop and dismissal done above.
                    if ((gtpEngine instanceof LocalLeelaClient) || (gtpEngine instanceof LocalKataClient)) {
                        cynoNexPresenter.stopAutoPlay();
                        BaseActivity baseActivity = cynoNexPresenter.activity;
                        String string2 = cynoNexPresenter.getString2(R.string.dialog_local_engine_failed_message);
                        // Throws before any dialog is built if the engine supplied a null error
                        // text.
                        Intrinsics.checkNotNullExpressionValue(str4, "mErrorMessage");
                        DialogHelper.showErrorDialogWithDefaults(baseActivity, string2, str4, null, null, null, null, 1016);
                        return;
                    } else if ((gtpEngine instanceof RemoteGtpClient) || (gtpEngine instanceof RemoteKataClient) || (gtpEngine instanceof RemoteKataVIPClient)) {
                        BaseActivity remoteActivity = cynoNexPresenter.activity;
                        String remoteReason = cynoNexPresenter.getString2(R.string.dialog_remote_connect_failed_message_reason);
                        Intrinsics.checkNotNullExpressionValue(str4, "mErrorMessage");
                        DialogHelper.showErrorDialogWithDefaults(remoteActivity, remoteReason, str4, cynoNexPresenter.getString2(R.string.dialog_reload), new DuelDialogAction(cynoNexPresenter, 3), cynoNexPresenter.getString2(R.string.dialog_cancel), new DuelDialogAction(cynoNexPresenter, 4), 96);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 10:
                DefaultScheduler defaultScheduler = (DefaultScheduler) this.receiver;
                TransportContext transportContext = (TransportContext) this.argument;
                String str5 = transportContext.getBackendName();
                EventInternal eventInternal = (EventInternal) this.extra;
                Logger logger = LibraryAccess.get(defaultScheduler, "LOGGER");
                try {
                    // The backend registry, logger and guard are private members of the scheduler,
                    // read here through LibraryAccess by name.
                    TransportBackend transportBackend = ((BackendRegistry) LibraryAccess.get(defaultScheduler, "backendRegistry")).get(str5);
                    // An unregistered backend name is only logged as a warning, and the event goes
                    // no further.
                    if (transportBackend == null) {
                        String str6 = "Transport backend '" + str5 + "' is not registered";
                        logger.warning(str6);
                        new IllegalArgumentException(str6);
                    } else {
                        // The event is decorated by its backend first, and only the decorated copy
                        // is persisted, inside the store's critical section.
                        EventInternal decorated = LibraryAccess.call(transportBackend, "decorate", eventInternal);
                        SynchronizationGuard guard = LibraryAccess.get(defaultScheduler, "guard");
                        ((SQLiteEventStore) guard).runCriticalSection(() -> LibraryAccess.call(defaultScheduler, "lambda$schedule$0", transportContext, decorated));
                    }
                } catch (Exception e) {
                    // Any failure during lookup, decoration or persistence is logged rather than
                    // propagated, so the Runnable never throws from this branch.
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            default:
                GameSettingsDialog gameSettingsDialog = (GameSettingsDialog) this.receiver;
                GtpEngine gtpEngine2 = (GtpEngine) this.argument;
                String str7 = ((IndexedText) this.extra).text;
                BaseActivity settingsActivity = gameSettingsDialog.activity;
                // Same guard as the duel case: a destroyed or finishing host activity gets no
                // dialog.
                if (!settingsActivity.isDestroyed && !settingsActivity.isFinishing()) {
                    gameSettingsDialog.stopGame();
                    if ((gtpEngine2 instanceof LocalLeelaClient) || (gtpEngine2 instanceof LocalKataClient)) {
                        // When a local engine fails while the state is on, the state switch is
                        // turned off so the UI no longer shows that mode as running. An
                        // uninitialised switch throws.
                        if (((GameController) gameSettingsDialog.getData()).gameState.isStateOn()) {
                            SwitchButton switchOfState = gameSettingsDialog.switchOfState;
                            if (switchOfState == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                                throw null;
                            }
                            // The checked test avoids setting a switch that is already off.
                            if (switchOfState.isChecked()) {
                                switchOfState.setChecked(false);
                            }
                        }
                        BaseActivity baseActivity2 = gameSettingsDialog.activity;
                        String string22 = gameSettingsDialog.getString2(R.string.dialog_local_engine_failed_message);
                        Intrinsics.checkNotNullExpressionValue(str7, "mErrorMessage");
                        DialogHelper.showErrorDialogWithDefaults(baseActivity2, string22, str7, null, null, null, null, 1016);
                        return;
                    } else if ((gtpEngine2 instanceof RemoteGtpClient) || (gtpEngine2 instanceof RemoteKataClient) || (gtpEngine2 instanceof RemoteKataVIPClient)) {
                        // Offer a reload in play mode, or in analysis while the state switch is on
                        boolean reloadable;
                        // A game against the engine is always reloadable. An analysis is reloadable
                        // only while its switch is on. Any other state gets the two-button dialog
                        // instead.
                        if (((GameController) gameSettingsDialog.getData()).gameState.isPlayMode()) {
                            reloadable = true;
                        } else if (((GameController) gameSettingsDialog.getData()).gameState.isStateOn()) {
                            SwitchButton runningSwitch = gameSettingsDialog.switchOfState;
                            if (runningSwitch == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("switchOfState");
                                throw null;
                            }
                            reloadable = runningSwitch.isChecked();
                        } else {
                            reloadable = false;
                        }
                        BaseActivity remoteActivity2 = gameSettingsDialog.activity;
                        String remoteReason2 = gameSettingsDialog.getString2(R.string.dialog_remote_connect_failed_message_reason);
                        Intrinsics.checkNotNullExpressionValue(str7, "mErrorMessage");
                        if (reloadable) {
                            // Three-button form: switch to default, reload and cancel, each routed
                            // to SwitchStateAction with its own index, 9 to 11.
                            DialogHelper.showErrorDialog(remoteActivity2, remoteReason2, str7, gameSettingsDialog.getString2(R.string.switch_to_default), new SwitchStateAction(gameSettingsDialog, 9), gameSettingsDialog.getString2(R.string.dialog_reload), new SwitchStateAction(gameSettingsDialog, 10), gameSettingsDialog.getString2(R.string.dialog_cancel), new SwitchStateAction(gameSettingsDialog, 11), false);
                            return;
                        } else {
                            // Two-button form without reload: switch to default uses index 12, and
                            // cancel has no action.
                            DialogHelper.showErrorDialogWithDefaults(remoteActivity2, remoteReason2, str7, gameSettingsDialog.getString2(R.string.switch_to_default), new SwitchStateAction(gameSettingsDialog, 12), gameSettingsDialog.getString2(R.string.dialog_cancel), null, 864);
                            return;
                        }
                    } else {
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Variant with kind last; the third parameter is accepted but not stored.
     */
    public DispatchTask(Object obj, Object obj2, Object ignored, Object obj3, int i) {
        this.kind = i;
        this.receiver = obj;
        this.argument = obj2;
        this.extra = obj3;
    }

    /**
     * Variant for ad listener callbacks: the listener becomes the receiver, and the two strings
     * fill argument and extra in order.
     */
    public DispatchTask(String str, BaseListener listener, String str2, int i) {
        this.kind = i;
        this.argument = str;
        this.receiver = listener;
        this.extra = str2;
    }
}
