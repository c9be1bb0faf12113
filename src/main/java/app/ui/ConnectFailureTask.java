/*
 * Runnable that handles a failed or suspended engine connection when it runs on its posting
 * thread. If the activity is neither destroyed nor finishing, it passes the engine, failure code
 * and log to the reporter. It then reports a TaggedState event with code "1020" carrying the
 * config and log, and shows an error dialog containing the log. Modes 1 and 2 pick a local message
 * that depends on the code; every other mode shows the remote-connection message. Engine and log
 * must be non-null while the activity is alive, or checkNotNull throws before anything is
 * reported.
 */
package app.ui;

import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.lite.R;

import app.base.BaseActivity;
import app.gtp.GtpEngine;
import app.multi.TaggedState;
import app.prefs.ResourceUtils;
import app.callback.Handler3;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectFailureTask implements Runnable {
    public final BaseActivity activity;
    public final Handler3 reporter;
    public final GtpEngine connectionInfo;
    public final int code;
    public final String log;
    public final IConfig config;
    /**
     * 1 and 2 take the local branch; all other values, including 0, fall to the remote branch.
     */
    public final int mode;

    public ConnectFailureTask(BaseActivity activity, Handler3 reporter, GtpEngine connectionInfo, int code, String log, IConfig config, int mode) {
       this.activity = activity;
       this.reporter = reporter;
       this.connectionInfo = connectionInfo;
       this.code = code;
       this.log = log;
       this.config = config;
       this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
            case 2: {
                BaseActivity activity = this.activity;
                // Reads the activity's isDestroyed field together with isFinishing. If either is
                // true, the task returns without reporting or showing anything.
                if (!activity.isDestroyed && !activity.isFinishing()) {
                    GtpEngine connectionInfo = this.connectionInfo;
                    Intrinsics.checkNotNull(connectionInfo);
                    int code = this.code;
                    // Boxed because the Handler3 reporter takes object arguments.
                    Integer boxedCode = code;
                    String log = this.log;
                    Intrinsics.checkNotNull(log);
                    this.reporter.apply(connectionInfo, boxedCode, log);
                    TaggedState event = new TaggedState(8);
                    event.second = "1020";
                    event.putParam("config", this.config.toString());
                    event.putParam("log", log);
                    event.reportEvent();
                    // Codes 1 and 2 show the engine-failed message and any other code the
                    // connect-suspend message. For example, code 3 shows
                    // dialog_local_connect_suspend_message, with the log as detail text.
                    DialogHelper.showErrorDialogWithDefaults(activity,
                            ResourceUtils.getStringById(code != 1 && code != 2
                                    ? R.string.dialog_local_connect_suspend_message
                                    : R.string.dialog_local_engine_failed_message),
                            log, null, null, null, null, 1016);
                }
                return;
            }
            default: {
                BaseActivity activity = this.activity;
                if (!activity.isDestroyed && !activity.isFinishing()) {
                    GtpEngine connectionInfo = this.connectionInfo;
                    Intrinsics.checkNotNull(connectionInfo);
                    Integer boxedCode = this.code;
                    String log = this.log;
                    Intrinsics.checkNotNull(log);
                    this.reporter.apply(connectionInfo, boxedCode, log);
                    TaggedState event = new TaggedState(8);
                    event.second = "1020";
                    event.putParam("config", this.config.toString());
                    event.putParam("log", log);
                    event.reportEvent();
                    // Same order of steps as the local branch: reporter, event, then dialog. Only
                    // the message differs, and here it does not depend on the code.
                    DialogHelper.showErrorDialogWithDefaults(activity,
                            ResourceUtils.getStringById(R.string.dialog_remote_connect_suspend_message),
                            log, null, null, null, null, 1016);
                }
                return;
            }
        }
    }
}
