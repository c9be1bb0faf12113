/*
 * Spinner callback for the engine choice in the game settings dialog. Each selection looks up the
 * engine at the selected index in the shared list and records it in a Ref.ObjectRef that the
 * creator also holds. It then updates the winrate and lead help labels to match that engine's
 * configuration. The kind value changes only which ToolbarActionHandler codes the help labels get:
 * 11 and 12 for kind 0, and 13 and 14 for every other kind.
 */
package app.game.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import chess.ChessUtils;
import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Stores the chosen engine in selectedEngine.element. Help icons and click handlers appear on the
 * winrate and lead labels only for LocalLeelaConfig engines.
 */
public final class EngineSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * 0 or any other value; picks the handler codes wired to the help labels.
     */
    public final int kind;

    /**
     * Kotlin reference box, so a write to element is visible to every holder of the same
     * ObjectRef.
     */
    public final Ref.ObjectRef selectedEngine;

    /**
     * Indexed by the spinner position, so it must list engines in the same order as the spinner's
     * adapter.
     */
    public final ArrayList engines;

    /**
     * Both labels must be non-null by the time a selection arrives, or checkNotNull throws a
     * NullPointerException.
     */
    public final TextView winrateHelp, leadHelp;

    public final GameSettingsDialog presenter;

    public EngineSpinnerListener(Ref.ObjectRef selectedEngine, ArrayList engines, TextView winrateHelp, TextView leadHelp, GameSettingsDialog presenter, int i) {
        this.kind = i;
        this.selectedEngine = selectedEngine;
        this.engines = engines;
        this.winrateHelp = winrateHelp;
        this.leadHelp = leadHelp;
        this.presenter = presenter;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        switch (kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(adapterView, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                // An out-of-range position throws IndexOutOfBoundsException before any state
                // changes.
                Object obj = this.engines.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                this.selectedEngine.element = obj;
                IConfig config = ((Engine) obj).getConfig();
                Intrinsics.checkNotNullParameter(config, "<this>");
                // Only a LocalLeelaConfig gets help icons; the check reads the selected engine's
                // current config.
                boolean isLeelaEngine = config instanceof LocalLeelaConfig;
                TextView leadHelp = this.leadHelp;
                TextView winrateHelp = this.winrateHelp;
                if (isLeelaEngine) {
                    Intrinsics.checkNotNull(winrateHelp);
                    ChessUtils.setLeftDrawable(winrateHelp, R.drawable.ic_help_black_24dp);
                    // Clicks on the winrate label go to handler code 11, and clicks on the lead
                    // label go to code 12.
                    com.bumptech.glide.e_2.b(winrateHelp, new ToolbarActionHandler(this.presenter, 11));
                    Intrinsics.checkNotNull(leadHelp);
                    ChessUtils.setLeftDrawable(leadHelp, R.drawable.ic_help_black_24dp);
                    com.bumptech.glide.e_2.b(leadHelp, new ToolbarActionHandler(this.presenter, 12));
                } else {
                    Intrinsics.checkNotNull(winrateHelp);
                    // Drawable id 0 removes the icon and a null listener makes the label
                    // unclickable, undoing what an earlier Leela selection set up.
                    ChessUtils.setLeftDrawable(winrateHelp, 0);
                    winrateHelp.setOnClickListener(null);
                    Intrinsics.checkNotNull(leadHelp);
                    ChessUtils.setLeftDrawable(leadHelp, 0);
                    leadHelp.setOnClickListener(null);
                }
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(adapterView, "parent");
                Intrinsics.checkNotNullParameter(view, "view");
                Object obj = this.engines.get(i);
                Intrinsics.checkNotNullExpressionValue(obj, "get(...)");
                this.selectedEngine.element = obj;
                IConfig config = ((Engine) obj).getConfig();
                Intrinsics.checkNotNullParameter(config, "<this>");
                boolean isLeelaEngine = config instanceof LocalLeelaConfig;
                TextView leadHelp = this.leadHelp;
                TextView winrateHelp = this.winrateHelp;
                if (isLeelaEngine) {
                    Intrinsics.checkNotNull(winrateHelp);
                    ChessUtils.setLeftDrawable(winrateHelp, R.drawable.ic_help_black_24dp);
                    // Same steps as kind 0, but the labels route to handler codes 13 and 14.
                    com.bumptech.glide.e_2.b(winrateHelp, new ToolbarActionHandler(this.presenter, 13));
                    Intrinsics.checkNotNull(leadHelp);
                    ChessUtils.setLeftDrawable(leadHelp, R.drawable.ic_help_black_24dp);
                    com.bumptech.glide.e_2.b(leadHelp, new ToolbarActionHandler(this.presenter, 14));
                } else {
                    Intrinsics.checkNotNull(winrateHelp);
                    ChessUtils.setLeftDrawable(winrateHelp, 0);
                    winrateHelp.setOnClickListener(null);
                    Intrinsics.checkNotNull(leadHelp);
                    ChessUtils.setLeftDrawable(leadHelp, 0);
                    leadHelp.setOnClickListener(null);
                }
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // selectedEngine.element is left as it was when nothing is selected.
        switch (kind) {
            default:
                Intrinsics.checkNotNullParameter(adapterView, "parent");
        }
    }
}
