/*
 * Gives KifuListActivity two deferred values: action 0 yields the list type from the launching
 * intent, and any other action yields a new kifu row holder.
 */
package app.tasks;

import cn.garlavik.aq.module.kifu.KifuListActivity;

public final class KifuListLambda implements kotlin.jvm.functions.Function0 {
    public final int action;
    public final KifuListActivity activity;

    public KifuListLambda(KifuListActivity kifuListActivity, int i) {
        action = i;
        activity = kifuListActivity;
    }

    @Override
    public final Object invoke() {
        String str;
        switch (action) {
            case 0: {
                int defaultMode = KifuListActivity.defaultMode;
                str = activity.getIntent().getStringExtra("type");
                // A missing "type" extra falls back to "history". A present value, even an empty
                // one, is returned as is.
                if (str == null) {
                    return "history";
                }
                break;
            }
            default: {
                int defaultMode = KifuListActivity.defaultMode;
                return new KifuItemHolder(new KifuListClickHandler(activity, 3));
            }
        }
        return str;
    }
}
