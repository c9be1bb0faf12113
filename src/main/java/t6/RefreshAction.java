package t6;

import app.download3.DownloadHelper;
import app.download3.DownloadTask;
import app.game.ui.GameSettingsDialog;
import app.game.ui.LiveGameModule;
import app.review.SlipMovesView;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.hawkeye.HawkEyeReportActivity;

/**
 * A refresh posted to the main thread, chosen by kind; owner is the object that kind expects.
 * 2: the live game page is read into the game, then reloaded (owner the LiveGameModule); 9: the HawkEye report starts loading (owner the activity); 10: the slip list is refilled (owner the SlipMovesView).
 * 6: a download was suspended by a failure (owner the task's DownloadHelper); the task's callback
 * tells the weight listeners, which then show it as resumable.
 */
public final class RefreshAction implements Runnable {
    public final int kind;
    public final Object owner;

    public RefreshAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 9:
                ((HawkEyeReportActivity) this.owner).showLoadingDialog(R.string.loading);
                break;
            case 2: {
                // The live page's HTML goes to its bridge (JsBoardParser as "local_obj"), which
                // loads the game shown; then the page is reloaded, and its page-finished handler
                // schedules the next round.
                LiveGameModule module = (LiveGameModule) this.owner;
                module.liveWebView.evaluateJavascript("window.local_obj.parse(document.documentElement.outerHTML);",
                        value -> module.liveWebView.reload());
                break;
            }
            case 10: {
                SlipMovesView view = (SlipMovesView) this.owner;
                view.updateSlipMoves(view.groupOfColor.getCheckedRadioButtonId(), view.groupOfData.getCheckedRadioButtonId());
                break;
            }
            case 3:
                // The engine of the game settings is ready: the loading dialog it opened goes away.
                ((GameSettingsDialog) this.owner).activity.dismissProgressDialog();
                break;
            case 6:
            default:
                ((DownloadTask) ((DownloadHelper) this.owner).delegate).callback.notifyListeners();
                break;
        }
    }
}
