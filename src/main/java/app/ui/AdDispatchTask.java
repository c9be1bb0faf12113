/*
 * Runs one deferred action picked by mode. Mode 0 shows a cancellable progress dialog for a flash
 * analysis, and any other mode hands the five stored fields to one static BaseAdProvider method.
 * The fields are untyped, so one class carries both kinds of payload. Each branch casts them to
 * the types it expects, so the constructor arguments must match the mode or run throws
 * ClassCastException.
 */
package app.ui;

import analyser.FlashAnalyser;
import app.base.BaseActivity;
import app.board.tasks.FlashAnalysisCmd;
import app.gtp.GtpEngine;
import app.prefs.ResourceUtils;
import cn.garlavik.aq.lite.R;

import com.zalbetia.togetherad.core.listener.BannerListener;
import com.zalbetia.togetherad.core.listener.FullVideoListener;
import com.zalbetia.togetherad.core.listener.InterListener;
import com.zalbetia.togetherad.core.listener.NativeExpressListener;
import com.zalbetia.togetherad.core.listener.NativeListener;
import com.zalbetia.togetherad.core.listener.RewardListener;
import com.zalbetia.togetherad.core.listener.SplashListener;
import com.zalbetia.togetherad.core.provider.BaseAdProvider;

public final class AdDispatchTask implements Runnable {
    /**
     * Chooses the branch in run: 0 is the progress dialog, 1 to 6 each map to one BaseAdProvider
     * call, and every other value, negative ones included, reaches the default call with a
     * NativeListener.
     */
    public final int mode;

    /**
     * In mode 0 this is the BaseActivity that shows the dialog; in every other mode it is the
     * first String argument.
     */
    public final Object dialog;

    public final Object adId;

    public final Object slot;

    public final Object listener;

    public final Object auxTarget;

    /**
     * Mode is the last argument, and nothing here checks the other arguments against it. A wrong
     * pairing only fails later, when run casts the fields.
     */
    public AdDispatchTask(Object dialog, Object adId, Object slot, Object listener, Object auxTarget, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.adId = adId;
        this.slot = slot;
        this.listener = listener;
        this.auxTarget = auxTarget;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object auxTarget = this.auxTarget;
        Object listener = this.listener;
        Object slot = this.slot;
        Object adId = this.adId;
        Object dialog = this.dialog;
        // The fields were copied to locals first, so each branch reads the same values even if it
        // runs more than once.
        switch (mode) {
            case 0: {
                BaseActivity activity = (BaseActivity) dialog;
                FlashAnalyser analyser = (FlashAnalyser) adId;
                FlashAnalysisCmd cmd = (FlashAnalysisCmd) slot;
                AnalysisTask task = (AnalysisTask) listener;
                GtpEngine engine = (GtpEngine) auxTarget;
                // Formats the message from the analyser's move count, the command's unanalyzed
                // count and the whole seconds since the task started. For example, a startTime
                // 7,850 ms ago gives 7850 / 1000 = 7. Cancelling the dialog passes the engine to
                // CancelDismissListener with mode 1.
                activity.showProgressDialog(ResourceUtils.getString(R.string.flash_analyzing, analyser.state.movesByNumber.size(), cmd.unanalyzedCount, (System.currentTimeMillis() - task.startTime) / 1000), true).setOnCancelListener(new CancelDismissListener(engine, 1));
                return;
            }
            case 1: {
                // Casts the fields in a fixed slot order of String, Integer, String, listener,
                // String. Only the listener type differs from one branch to the next.
                BaseAdProvider.c((String) dialog, (Integer) adId, (String) slot, (InterListener) listener, (String) auxTarget);
                return;
            }
            case 2: {
                BaseAdProvider.p((String) dialog, (Integer) adId, (String) slot, (SplashListener) listener, (String) auxTarget);
                return;
            }
            case 3: {
                BaseAdProvider.v((String) dialog, (Integer) adId, (String) slot, (RewardListener) listener, (String) auxTarget);
                return;
            }
            case 4: {
                BaseAdProvider.t((String) dialog, (Integer) adId, (String) slot, (NativeExpressListener) listener, (String) auxTarget);
                return;
            }
            case 5: {
                BaseAdProvider.m((String) dialog, (Integer) adId, (String) slot, (BannerListener) listener, (String) auxTarget);
                return;
            }
            case 6: {
                BaseAdProvider.a((String) dialog, (Integer) adId, (String) slot, (FullVideoListener) listener, (String) auxTarget);
                return;
            }
            default: {
                BaseAdProvider.F((String) dialog, (Integer) adId, (String) slot, (NativeListener) listener, (String) auxTarget);
                return;
            }
        }
    }
}
