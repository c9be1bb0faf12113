/*
 * Acts as a no-argument Kotlin function whose effect depends on the mode fixed at construction,
 * and it returns Unit in both cases. Mode 0 asks GameFileNames for a name built from the session's
 * blackPlayer and name fields. It hands blackPlayer to SgfConverter.saveToFile with a File under
 * the directory StoragePaths.getDirPath(-3) returns, then starts GameActivity with that file's
 * Uri. The one activity supplies gameFacade, the Context for the Intent and the finish call.
 */
package app.cynonex;

import android.content.Intent;
import android.net.Uri;

import app.game.SgfConverter;
import app.ui.StoragePaths;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameFileNames;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.module.cynonex.CynoNexActivity;
import cn.garlavik.aq.module.game.GameActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Mode 0 saves the current duel as an SGF file and opens it in {@link GameActivity};
 * any other mode closes the activity.
 */
public final class DuelExitAction implements Function0 {
    /**
     * Fixed at construction and compared only against 0 in invoke.
     */
    public final int mode;
    public final CynoNexActivity activity;

    public DuelExitAction(CynoNexActivity cynoNexActivity, int i) {
        this.mode = i;
        this.activity = cynoNexActivity;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        CynoNexActivity cynoNexActivity = this.activity;
        switch (i) {
            case 0:
                GameController gameController = cynoNexActivity.gameFacade;
                if (gameController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                GameSession gameSession = gameController.gameState;
                // The name depends only on the session's blackPlayer and name values, so two
                // sessions with the same values map to the same path.
                String fileName = GameFileNames.buildSgfFileName(gameSession.blackPlayer, gameSession.name);
                File file = new File(androidx.activity.result.c.j(StoragePaths.getDirPath(-3), fileName, ".sgf"));
                GameController gameController2 = cynoNexActivity.gameFacade;
                if (gameController2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                // Saving comes before the Intent is built, so the Uri handed to GameActivity names
                // a file this call has already written to.
                SgfConverter.saveToFile(gameController2.gameState.blackPlayer, file);
                Intent intent = new Intent(cynoNexActivity, GameActivity.class);
                intent.setData(Uri.fromFile(file));
                // This activity stays open in mode 0; only the default branch calls finish.
                cynoNexActivity.startActivity(intent);
                // Unit.INSTANCE is returned from both branches because Function0.invoke must yield
                // an Object.
                return unit;
            default:
                int[] iArr = CynoNexActivity.TAB_TITLES;
                cynoNexActivity.finish();
                return unit;
        }
    }
}
