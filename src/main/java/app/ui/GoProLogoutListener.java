/*
 * Handles the result of looking up a GoPro key record when logging out. If a record is found, its
 * device fingerprint is set to empty and the record is updated; if not, nothing is done. A failed
 * lookup is reported as an event with code "2033" when isReportableError allows it.
 */
package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.game.segments.GoProKey;

import app.multi.TaggedState;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class GoProLogoutListener extends FindListener<GoProKey> {
    @Override // cn.bmob.v3.listener.FindListener
    public final void done(List<GoProKey> list, BmobException bmobException) {
        if (bmobException == null) {
            GoProKey goProKey = list != null ? (GoProKey) CollectionsKt.getOrNull(list, 0) : null;
            if (goProKey != null) {
                // Only the first record is cleared, so any other records that match keep their
                // fingerprint.
                goProKey.setDeviceFingerprint("");
                goProKey.update(new LogoutErrorListener(bmobException));
                return;
            }
            return;
        }
        // Events from this path carry the "logoutGoPro" tag, so they can be told apart from login
        // failures.
        boolean shouldReportError = com.bumptech.glide.AppHelper.isReportableError(bmobException);
        if (shouldReportError) {
            TaggedState taggedState = new TaggedState(8);
            taggedState.second = "2033";
            taggedState.putParam("exception", "logoutGoPro:" + bmobException);
            taggedState.putParam("position", "logoutGoPro");
            taggedState.reportEvent();
        }
    }
}
