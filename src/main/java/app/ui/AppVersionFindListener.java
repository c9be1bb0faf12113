/*
 * Handles the result of an app-version query. A non-empty result list goes to onUpdate; an empty
 * or null list, or any error, ends in onNoUpdate. Errors that AppHelper.isReportableError accepts
 * are first reported as event 2033 with the exception text and position.
 */
package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.update.AppVersion;

import app.multi.TaggedState;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class AppVersionFindListener extends FindListener<AppVersion> {

    public final Function0 onNoUpdate;
    public final UpdateCheckAction onUpdate;

    public AppVersionFindListener(Function0 noUpdate, UpdateCheckAction updateCheck) {
        this.onNoUpdate = noUpdate;
        this.onUpdate = updateCheck;
    }

    @Override
    public final void done(List list, BmobException exception) {
        Function0 noUpdateCallback = this.onNoUpdate;

        if (exception == null) {
            if (list != null && !list.isEmpty()) {
                this.onUpdate.invoke(list);
            } else {
                noUpdateCallback.invoke();
            }
            return;
        }
        if (com.bumptech.glide.AppHelper.isReportableError(exception)) {
            TaggedState event = new TaggedState(8);
            event.second = "2033";
            event.putParam("exception", "checkAppVersion:" + exception);
            event.putParam("position", "checkAppVersion");
            event.reportEvent();
        }

        // Reached after every error, reported or not, so the caller always gets an answer.
        noUpdateCallback.invoke();
    }
}
