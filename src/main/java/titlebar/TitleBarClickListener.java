package titlebar;

// Clicks on a screen's title bar: kind 0 is the back icon, 1 the title; both leave the screen.
import app.base.BaseActivity;
import app.callback.Handler1;

import kotlin.Unit;

public final class TitleBarClickListener implements Handler1 {
    public final BaseActivity activity;
    public final int kind;

    public TitleBarClickListener(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object view) {
        activity.finish();
        return Unit.INSTANCE;
    }
}
