/*
 * Completion callback for a Bmob update. When AppHelper.isReportableError accepts the exception,
 * it reports a TaggedState event with code "2033", tagged with position updateBmobPhone and the
 * exception text.
 */
package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;
import app.multi.TaggedState;

public final class BmobUpdateListener extends UpdateListener {
    @Override
    public final void done(final BmobException exception) {
        if (com.bumptech.glide.AppHelper.isReportableError(exception)) {
            TaggedState event = new TaggedState(8);
            event.second = "2033";
            event.putParam("exception", "updateBmobPhone:" + exception);
            event.putParam("position", "updateBmobPhone");
            event.reportEvent();
        }
    }
}
