package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import app.multi.TaggedState;

public final class WechatUpdateListener extends UpdateListener {
    @Override
    public final void done(BmobException bmobException) {
        if (com.bumptech.glide.AppHelper.isReportableError(bmobException)) {
            TaggedState eventType = new TaggedState(8);
            eventType.second = "2033";
            eventType.putParam("exception", "updateBmobWechat:" + bmobException);
            eventType.putParam("position", "updateBmobWechat");
            eventType.reportEvent();
        }
    }
}
