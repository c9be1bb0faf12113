/*
 * Reports a failed record update during GoPro logout as an analytics event with code "2033", if
 * isReportableError accepts the error.
 */
package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import app.multi.TaggedState;

public final class LogoutErrorListener extends UpdateListener {

    public final BmobException findException;

    public LogoutErrorListener(BmobException bmobException) {
        this.findException = bmobException;
    }

    @Override // cn.bmob.v3.listener.UpdateListener
    public final void done(BmobException bmobException) {
        boolean shouldReportError = com.bumptech.glide.AppHelper.isReportableError(bmobException);
        if (shouldReportError) {
            TaggedState taggedState = new TaggedState(8);
            taggedState.second = "2033";
            // The event text uses findException, the value given at construction; the error passed
            // to done only decides whether anything is reported.
            taggedState.putParam("exception", "logoutGoPro:" + this.findException);
            taggedState.putParam("position", "logoutGoPro");
            taggedState.reportEvent();
        }
    }
}
