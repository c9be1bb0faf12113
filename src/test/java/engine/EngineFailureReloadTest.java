package engine;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.game.GameActivity;
import com.kyleduo.switchbutton.SwitchButton;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J38: a rented engine that fails while the analysis switch is on is offered a reload. */
@RunWith(RobolectricTestRunner.class)
public class EngineFailureReloadTest {

    @After
    public void close() {
        new EngineTest().closeGameScreen();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** J38: the failure dialog of an analysis switched on holds the reload button. */
    @Test
    public void aFailedAnalysisEngineOffersReload() throws Exception {
        GameActivity game = EngineTest.gameScreen();
        RemoteKataConfig config = EngineTest.standInEngine();
        config.mPassword = "";
        game.gameFacade.gameState.config.mAnalyseModeConfig.mAnalyseEngineConfig = config;
        SwitchButton state = game.findViewById(R.id.state);
        state.setChecked(true);
        EngineTest.failureShown(game);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("switch still on", state.isChecked());
        assertTrue("a reload button", shows(dialog.getWindow().getDecorView(), game.getString(R.string.dialog_reload)));
    }
}
