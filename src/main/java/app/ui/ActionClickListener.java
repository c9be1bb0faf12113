/*
 * Handles a click on the game screen by branching on the action code fixed at construction. Code 0
 * starts a Bmob query for app versions, handled by AppVersionFindListener and UpdateCheckAction,
 * unless the build is the Google channel; in that case it opens the market page for the package
 * instead. Any other code opens a web page in a web view.
 */
package app.ui;

import android.view.View;

import app.client.CommonUtilsKt;
import app.listener.SwitchSupplier;
import app.shape.KifuSource;
import util.LazyFactory;
import cn.bmob.v3.BmobQuery;
import cn.garlavik.aq.module.game.GameActivity;

public final class ActionClickListener implements View.OnClickListener {

    public final int actionType;

    public final GameActivity activity;

    public ActionClickListener(GameActivity activity, int actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int actionType = this.actionType;
        GameActivity activity = this.activity;
        switch (actionType) {
            case 0:

                if (!CommonUtilsKt.isGoogleChannel()) {
                    if (!CommonUtilsKt.isGoogleChannel()) {
                        UpdateCheckAction handler = new UpdateCheckAction(true, 0, activity);
                        SwitchSupplier mapper = new SwitchSupplier(5);
                        new BmobQuery<>().findObjects(new AppVersionFindListener(mapper, handler));
                    }
                } else {
                    CommonUtilsKt.openMarketDetail(activity, CommonUtilsKt.getPackageName2());
                }
                break;
            default:
                // The locale only picks which of the two pages loads, and the title passed to the
                // web view is empty.
                String url = LazyFactory.isChineseLocale() ? "http://www.goapp.example/" : "http://www.goapp.example/index_en.html";
                KifuSource.openWebView(activity, "", url, false);
                break;
        }
    }
}
