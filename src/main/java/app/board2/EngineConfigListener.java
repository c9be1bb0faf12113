/*
 * Listens to an analysis thread and, once an engine is ready, sends each side's
 * playoutDoublingAdvantage, derived from that side's config and from the game's style and
 * handicap. UI work is handed to the owner through runOnUiThreadSafely. onError posts a
 * DispatchTask, onReady refreshes the branch editor views, and onStarted posts the check that may
 * start a search. onStopped does nothing.
 */
package app.board2;

import analyser.AnalysisListener;
import analyser.AnalyseThread;
import analyser.KataCommand;
import app.base.ActivityModule;
import app.gtp.GtpCommand;
import app.gtp.GtpEngine;
import app.gtp.IndexedText;
import kotlin.jvm.internal.Intrinsics;
import app.launch.DispatchTask;
import app.ui.KataWeightConfig;
import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig;
import cn.garlavik.aq.module.cynonex.CynoNexConfig;

// Class: app.board2.EngineConfigListener
// Interfaces: 1 (AnalysisListener)
public final class EngineConfigListener implements AnalysisListener {
    public final CynoNexPresenter owner;
    public final IConfig blackConfig;
    public final AnalyseThread engine;
    public final IConfig whiteConfig;

    public EngineConfigListener(CynoNexPresenter owner, IConfig blackConfig, AnalyseThread engine, IConfig whiteConfig) {
        this.owner = owner;
        this.blackConfig = blackConfig;
        this.engine = engine;
        this.whiteConfig = whiteConfig;
    }

    /**
     * Posts a DispatchTask built from the module, client, the fixed value 9 and the error; error
     * itself is not null-checked.
     */
    @Override
    public final void onError(GtpEngine client, IndexedText error) {
        Intrinsics.checkNotNullParameter(client, "client");

        ActivityModule module = this.owner;
        module.runOnUiThreadSafely(new DispatchTask(module, client, 9, error));
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onReady(GtpEngine client) {
        Intrinsics.checkNotNullParameter(client, "client");
        CynoNexPresenter presenter = this.owner;
        CynoNexConfig config = presenter.config;
        // Queued through runOnUiThreadSafely before either parameter is sent; RefreshRunnable mode
        // 0 refreshes the branch editor views.
        presenter.runOnUiThreadSafely(new RefreshRunnable(presenter, 0));

        IConfig black = this.blackConfig;
        float whiteAdvantage = 0.0F;
        float blackAdvantage;
        // The starting value is the config's mPDA only when black is a LocalKataConfig; any other
        // config starts from 0.
        if (black instanceof LocalKataConfig) {
            blackAdvantage = ((LocalKataConfig) black).mPDA;
        } else {
            blackAdvantage = 0.0F;
        }

        // Styles 4 and 6 raise the playout doubling advantage for the handicap, style 5 lowers it
        switch (config.getBlackStyle()) {
            case 4:
                // The handicap is raised to at least 2 before lookup, so handicap 0 or 1 uses the
                // same factor as 2, and max keeps the configured value when it is already larger.
                // Styles other than 4, 5 and 6 leave the starting value as is.
                blackAdvantage = Math.max(KataWeightConfig.getDepthFactor(Math.max(2, config.getHandicap())), blackAdvantage);
                break;
            case 5:
                // Negating the factor and taking min keeps the value at or below minus the factor.
                // For example, a factor of 1.0 and a configured 0.5 give -1.0.
                blackAdvantage = Math.min(-KataWeightConfig.getDepthFactor(Math.max(2, config.getHandicap())), blackAdvantage);
                break;
            case 6:
                blackAdvantage = Math.max(KataWeightConfig.getDepthFactor(Math.max(2, config.getHandicap())), blackAdvantage);
                break;
        }

        AnalyseThread thread = this.engine;
        GtpEngine blackEngine = thread.blackEngine;
        String[] params = new String[]{"playoutDoublingAdvantage", String.valueOf(blackAdvantage)};
        GtpCommand setParam = KataCommand.setParam;
        blackEngine.send(setParam.build(params));

        IConfig white = this.whiteConfig;
        if (white instanceof LocalKataConfig) {
            whiteAdvantage = ((LocalKataConfig) white).mPDA;
        }

        // White follows the same rules as black with its own config and style, starting from 0 for
        // a non-LocalKataConfig.
        switch (config.getWhiteStyle()) {
            case 4:
                whiteAdvantage = Math.max(KataWeightConfig.getDepthFactor(Math.max(2, config.getHandicap())), whiteAdvantage);
                break;
            case 5:
                whiteAdvantage = Math.min(-KataWeightConfig.getDepthFactor(Math.max(2, config.getHandicap())), whiteAdvantage);
                break;
            case 6:
                whiteAdvantage = Math.max(KataWeightConfig.getDepthFactor(Math.max(2, config.getHandicap())), whiteAdvantage);
                break;
        }

        thread.whiteEngine.send(setParam.build("playoutDoublingAdvantage", String.valueOf(whiteAdvantage)));
    }

    /**
     * Posts RefreshRunnable mode 1, so the search-start check runs through runOnUiThreadSafely.
     */
    @Override
    public final void onStarted(GtpEngine client) {
        Intrinsics.checkNotNullParameter(client, "client");
        CynoNexPresenter presenter = this.owner;
        presenter.runOnUiThreadSafely(new RefreshRunnable(presenter, 1));
    }
}
