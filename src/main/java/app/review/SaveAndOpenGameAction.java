/*
 * Runs one of two confirmed menu actions, picked by kind. Kind 0 opens the engine-duel settings
 * for the current game, and any other kind saves a copy of the game and opens it in GameActivity.
 * Both read the activity and the GameController from the owning FilePanel.
 */
package app.review;

import android.content.Intent;
import android.net.Uri;

import app.base.BaseActivity;
import app.board2.FilePanel;
import app.client.CommonUtilsKt;
import app.game.SgfConverter;
import app.game.ui.BoardPresenter;
import app.game2.Defaults;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.module.game.GameActivity;
import cn.garlavik.lib.go.tree.MoveTreeView;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

public final class SaveAndOpenGameAction implements Function0 {
    public final int kind;
    public final FilePanel owner;

    public SaveAndOpenGameAction(FilePanel filePanel, int i) {
        this.kind = i;
        this.owner = filePanel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                BaseActivity baseActivity = this.owner.activity;
                GameController data = (GameController) this.owner.getData();
                CommonUtilsKt.showEngineDuelSettings(baseActivity, data, true);
                break;
            default:
                // Saves the game to a new file and reopens it at the highlighted move
                File file = new File(((String) Defaults.lazySixth.getValue()) + System.currentTimeMillis() + ".sgf");
                FilePanel filePanel = this.owner;
                SgfConverter.saveToFile(((GameController) filePanel.getData()).gameState.blackPlayer, file);
                BaseActivity baseActivity2 = filePanel.activity;
                Intent intent = new Intent(baseActivity2, GameActivity.class);
                // GameActivity receives the saved file as the intent's data Uri.
                intent.setData(Uri.fromFile(file));
                MoveTreeView moveTreeView = (MoveTreeView) ((BoardPresenter) filePanel.path).mainView;
                // The file is already written when this check runs, so an unset move tree leaves
                // the copy on disk without opening it.
                if (moveTreeView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("moveTreeView");
                    throw null;
                }
                // KEY_SEEK_INDEX carries the move tree's highlighted index, so the reopened game
                // can start at the same position.
                intent.putExtra("KEY_SEEK_INDEX", moveTreeView.getHighlightIndex());
                baseActivity2.startActivity(intent);
                break;
        }
        return Unit.INSTANCE;
    }
}
