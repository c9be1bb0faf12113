/*
 * Reports a login failure event when an update completes with a reportable error, sending the same
 * fields as LoginSaveListener.
 */
package app.ui;

import app.multi.TaggedState;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

public final class LoginUpdateListener extends UpdateListener {
    public final BmobException $exception;

    public LoginUpdateListener(BmobException bmobException) {
        this.$exception = bmobException;
    }

    /**
     * Only the argument decides whether to report, while the logged exception is the one captured
     * in the constructor.
     */
    @Override
    public final void done(BmobException bmobException) {
        if (com.bumptech.glide.AppHelper.isReportableError(bmobException)) {
            TaggedState taggedState = new TaggedState(8);
            taggedState.second = "2033";
            taggedState.putParam("exception", "loginGoPro:" + this.$exception);
            taggedState.putParam("position", "loginGoPro");
            taggedState.reportEvent();
        }
    }
}
