package app.board2;

import android.view.View;

import app.base.ActivityModule;
import app.base.BaseActivity;
import app.base.BaseController;

/** The file bar (settings, share, save ...) of a screen; path holds the screen's move-tree panel. */
public final class FilePanel extends ActivityModule {
    public Object path;
    public View btnHawkEye;

    public FilePanel(BaseActivity activity, BaseController controller) {
        super(activity, controller);
    }
}
