/*
 * Handles the result of a remote query for GoProKey records. On success it stores the held open id
 * on the first record and saves that record back; on a reportable failure it sends an event
 * carrying the exception text and position.
 */
package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.game.segments.GoProKey;
import com.bumptech.glide.AppHelper;
import app.multi.TaggedState;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class OpenIdUpdater extends FindListener<GoProKey> {
    public final String openId;

    public OpenIdUpdater(String str) {
        this.openId = str;
    }

    @Override
    public final void done(List list, BmobException bmobException) {
        if (bmobException == null) {
            GoProKey goProKey = null;
            // A null or empty list yields no record, and then nothing is updated or reported.
            if (list != null) {
                goProKey = (GoProKey) CollectionsKt.getOrNull(list, 0);
            }
            if (goProKey != null) {
                goProKey.setOpenId(this.openId);
                goProKey.update(new WechatUpdateListener());
                return;
            }
        } else if (AppHelper.isReportableError(bmobException)) {
            TaggedState taggedState = new TaggedState(8);
            taggedState.second = "2033";
            taggedState.putParam("exception", "updateBmobWechat:" + bmobException);
            taggedState.putParam("position", "updateBmobWechat");
            taggedState.reportEvent();
        }
    }
}
