/*
 * Applies the game-info dialog's edits when its button is clicked. The game name, black name and
 * white name are each compared with the stored SGF property and written only when they differ.
 * Every write notifies each WinrateCallbacks in the session's history list. Komi, rule name and
 * rule are applied unconditionally afterwards, and the final komi is also passed to the attached
 * analysis engine, if there is one.
 */
package app.game.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import analyser.AnalyseThread;
import listeners.WinrateCallbacks;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class GameInfoDialogListener implements DialogInterface.OnClickListener {
    public final GameInfoView owner;

    /**
     * Only the current text of each field is read, at click time.
     */
    public final EditText gameNameInput, blackNameInput, whiteNameInput, komiInput, extraInput;

    public GameInfoDialogListener(GameInfoView owner, EditText gameNameInput, EditText blackNameInput, EditText whiteNameInput, EditText komiInput, EditText extraInput) {
        this.owner = owner;
        this.gameNameInput = gameNameInput;
        this.blackNameInput = blackNameInput;
        this.whiteNameInput = whiteNameInput;
        this.komiInput = komiInput;
        this.extraInput = extraInput;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        GameController controller = (GameController) owner.getData();
        String gameName = gameNameInput.getText().toString();
        Intrinsics.checkNotNullParameter(gameName, "name");
        GameSession session = controller.gameState;
        // GN is the SGF game-name property; equal text skips both the write and the notifications.
        if (!Intrinsics.areEqual(session.blackPlayer.getProperty("GN"), gameName)) {
            session.blackPlayer.setTitle(gameName);
            // Each changed field notifies separately, so editing all three names calls
            // onGameInfoChanged three times per listener.
            Iterator listener$iterator = session.history.iterator();
            Intrinsics.checkNotNullExpressionValue(listener$iterator, "iterator(...)");
            while (listener$iterator.hasNext()) {
                Object listener = listener$iterator.next();
                Intrinsics.checkNotNullExpressionValue(listener, "next(...)");
                ((WinrateCallbacks) listener).onGameInfoChanged();
            }
        }

        GameController controller2 = (GameController) owner.getData();
        String blackName = blackNameInput.getText().toString();
        Intrinsics.checkNotNullParameter(blackName, "name");
        GameSession session2 = controller2.gameState;
        // PB here and PW below are the SGF black and white player-name properties.
        if (!Intrinsics.areEqual(session2.blackPlayer.getProperty("PB"), blackName)) {
            session2.blackPlayer.setBlackName(blackName);
            Iterator listener$iterator2 = session2.history.iterator();
            Intrinsics.checkNotNullExpressionValue(listener$iterator2, "iterator(...)");
            while (listener$iterator2.hasNext()) {
                Object listener2 = listener$iterator2.next();
                Intrinsics.checkNotNullExpressionValue(listener2, "next(...)");
                ((WinrateCallbacks) listener2).onGameInfoChanged();
            }
        }

        GameController controller3 = (GameController) owner.getData();
        String whiteName = whiteNameInput.getText().toString();
        Intrinsics.checkNotNullParameter(whiteName, "name");
        GameSession session3 = controller3.gameState;
        if (!Intrinsics.areEqual(session3.blackPlayer.getProperty("PW"), whiteName)) {
            session3.blackPlayer.setWhiteName(whiteName);
            Iterator listener$iterator3 = session3.history.iterator();
            Intrinsics.checkNotNullExpressionValue(listener$iterator3, "iterator(...)");
            while (listener$iterator3.hasNext()) {
                Object listener3 = listener$iterator3.next();
                Intrinsics.checkNotNullExpressionValue(listener3, "next(...)");
                ((WinrateCallbacks) listener3).onGameInfoChanged();
            }
        }

        GameController controller4 = (GameController) owner.getData();
        String komi_ = komiInput.getText().toString();
        // Starts from the current komi, so empty text leaves it unchanged.
        float komi = ((GameController) owner.getData()).gameState.komi;
        if (!TextUtils.isEmpty(komi_)) {
            try {
                Intrinsics.checkNotNull(komi_);
                // For example, "6.5" gives 6.5f, while text that fails to parse is logged and the
                // current komi is kept.
                komi = Float.parseFloat(komi_);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        GameSession session4 = controller4.gameState;
        session4.komi = komi;
        // The value is stored in the session field and also passed through blackPlayer.setKomi.
        session4.blackPlayer.setKomi(komi);

        ((GameController) owner.getData()).setRuleName(extraInput.getText().toString());
        ((GameController) owner.getData()).setRule(((GameController) owner.getData()).gameState.rules);
        // Komi is read back from the session after all updates and sent to the engine only when
        // one is attached; without an engine it is only stored.
        GameController controller6 = (GameController) owner.getData();
        float komi2 = ((GameController) owner.getData()).gameState.komi;
        AnalyseThread engine = controller6.gameState.engine;
        if (engine != null)
            engine.setValue(komi2);
    }
}
