/*
 * Passes a GTP engine response to the UI thread by posting a ConnectFailureTask that carries the
 * engine, type, error, activity, callback and config. The action code only decides the task's own
 * code: 0 becomes 1, 1 becomes 2, 2 becomes 0, 3 becomes 4, and any other becomes 3.
 */
package app.ui;

import cn.garlavik.aq.core.IConfig;

import app.base.BaseActivity;
import app.callback.Handler3;
import app.gtp.GtpEngine;
import app.gtp.GtpResponseListener;

public final class ResultCallbackHandler implements GtpResponseListener {

    public final int actionType;

    public final BaseActivity activity;

    public final Handler3 callback;


    public ResultCallbackHandler(BaseActivity activity, Handler3 callback, IConfig config, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
        this.callback = callback;
        this.config = config;
    }

    /**
     * The calling thread only posts the task, so everything done with type and error happens later
     * on the UI thread.
     */
    @Override
    public final void onResponse(GtpEngine engine, int type, String error) {
        switch (actionType) {
            case 0:
                activity.runOnUiThread(new ConnectFailureTask(activity, callback, engine, type, error, config, 1));
                break;
            case 1:
                activity.runOnUiThread(new ConnectFailureTask(activity, callback, engine, type, error, config, 2));
                break;
            case 2:
                activity.runOnUiThread(new ConnectFailureTask(activity, callback, engine, type, error, config, 0));
                break;
            case 3:
                activity.runOnUiThread(new ConnectFailureTask(activity, callback, engine, type, error, config, 4));
                break;
            default:
                activity.runOnUiThread(new ConnectFailureTask(activity, callback, engine, type, error, config, 3));
        }
    }

    /**
     * Assigned in the constructor like the other fields, even though it is declared after the
     * methods.
     */
    public final IConfig config;
}
