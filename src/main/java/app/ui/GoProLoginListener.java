/*
 * Handles the result of looking up a GoPro key record when logging in. If the lookup worked, the
 * first record found gets this device's hardware fingerprint and is updated; if there is none, a
 * new record is made from the cdkey, expiry and openId and saved. A failed lookup is sent as an
 * analytics event with code "2033", but only if isReportableError accepts it.
 */
package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.game.segments.GoProKey;

import app.multi.TaggedState;
import app.prefs.DeviceUtil;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class GoProLoginListener extends FindListener<GoProKey> {

    public final String cdkey;

    public final String expiry;

    public final String openId;

    public GoProLoginListener(String str, String str2, String str3) {
        this.cdkey = str;
        this.expiry = str2;
        this.openId = str3;
    }

    @Override // cn.bmob.v3.listener.FindListener
    public final void done(List<GoProKey> list, BmobException bmobException) {
        if (bmobException == null) {
            // A null list and an empty list are both treated as "no record", and extra records
            // after the first are ignored.
            GoProKey goProKey = list != null ? (GoProKey) CollectionsKt.getOrNull(list, 0) : null;
            if (goProKey != null) {
                goProKey.setDeviceFingerprint(DeviceUtil.getHardware());
                // bmobException is null in this branch, so the update listener is given null.
                goProKey.update(new LoginUpdateListener(bmobException));
                return;
            }
            // A new record is made only when none was found, so a second login with the same key
            // updates the record instead of adding another.
            GoProKey goProKey2 = new GoProKey();
            goProKey2.setCdkey(this.cdkey);
            goProKey2.setExpiry(this.expiry);
            goProKey2.setDeviceFingerprint(DeviceUtil.getHardware());
            goProKey2.setOpenId(this.openId);
            goProKey2.save(new LoginSaveListener(bmobException));
            return;
        }
        // Lookup errors are never retried; at most they are reported as an event.
        boolean shouldReportError = com.bumptech.glide.AppHelper.isReportableError(bmobException);
        if (shouldReportError) {
            TaggedState taggedState = new TaggedState(8);
            taggedState.second = "2033";
            taggedState.putParam("exception", "loginGoPro:" + bmobException);
            taggedState.putParam("position", "loginGoPro");
            taggedState.reportEvent();
        }
    }
}
