/*
 * Routes the result of a Notice query. A non-empty list goes to the notice bar handler. An empty
 * or null list, or any error, runs the fallback instead. Errors that AppHelper.isReportableError
 * accepts are first logged as a tagged event naming getAllNotice.
 */
package app.ui;

import app.multi.TaggedState;
import app.callback.Runnable0;
import app.game.ui.NoticeBarHandler;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.game.Notice;
import java.util.List;

public final class NoticeQueryListener extends FindListener<Notice> {
    public final Runnable0 onEmpty;
    public final NoticeBarHandler onSuccess;

    public NoticeQueryListener(Runnable0 runnable0, NoticeBarHandler noticeBarHandler) {
        this.onEmpty = runnable0;
        this.onSuccess = noticeBarHandler;
    }

    @Override
    public final void done(List list, BmobException bmobException) {
        Runnable0 runnable0 = this.onEmpty;
        // A null exception still allows a null or empty list, which is treated like no notices.
        if (bmobException == null) {
            if (list == null || list.isEmpty()) {
                runnable0.invoke();
            } else {
                this.onSuccess.invoke(list);
            }
        } else {
            if (com.bumptech.glide.AppHelper.isReportableError(bmobException)) {
                TaggedState event = new TaggedState(8);
                event.second = "2033";
                event.putParam("exception", "getAllNotice:" + bmobException);
                event.putParam("position", "getAllNotice");
                event.reportEvent();
            }
            // Runs whether or not the error was reported, so each call ends in exactly one of the
            // two callbacks.
            runnable0.invoke();
        }
    }
}
