package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.game.segments.GoProKey;

import java.util.List;

import app.multi.TaggedState;
import kotlin.collections.CollectionsKt;

public final class PhoneUpdateListener extends FindListener<GoProKey> {
    public final String phone;

    public PhoneUpdateListener(String phone) {
        this.phone = phone;
    }

    @Override
    public final void done(List list, BmobException bmobException) {
        GoProKey goProKey;
        if (bmobException == null) {
            if (!(list == null || (goProKey = (GoProKey) CollectionsKt.getOrNull(list, 0)) == null)) {
                goProKey.setPhone(this.phone);
                goProKey.update(new BmobUpdateListener());
            }
        } else if (com.bumptech.glide.AppHelper.isReportableError(bmobException)) {
            TaggedState eventType = new TaggedState(8);
            eventType.second = "2033";
            eventType.putParam("exception", "updateBmobPhone:" + bmobException);
            eventType.putParam("position", "updateBmobPhone");
            eventType.reportEvent();
        }
    }
}
