/*
 * Click handler shared by two dialogs, with the mode fixed by the constructor used. Mode 0 copies
 * the edited game details into an SgfGame and opens the system create-document picker to save it.
 * Mode 1 checks the engine change and board size, can save the current game, and reports through a
 * CynoNexLauncher before closing the dialog. The Object fields hold different types per mode and
 * are cast back in onClick.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.base.BaseActivity;
import app.game.SgfConverter;
import app.game.SgfGame;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import app.util.AppUtils;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameFileNames;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.core.IConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import java.io.File;

import kotlin.jvm.internal.Ref.ObjectRef;

public final class DialogClickListener implements View.OnClickListener {

    // 0: save the game as an SGF document; otherwise: apply the new engine and board settings
    public final int mode;

    /**
     * Each field means something different per mode: sizeInput is a text view in mode 0 and a
     * switch in mode 1, and holder carries the file title in mode 0 and the previous engine in
     * mode 1.
     */
    public final Object target;
    public final Object nameInput;
    public final TextView sizeInput;
    public final Object boardInput;
    public final Object labelView;
    public final BaseActivity host;
    public final ObjectRef holder;
    public final AlertDialog dialog;

    public DialogClickListener(SgfGame sgfGame, EditText nameView, EditText komiView, EditText boardSizeView, TextView rulesView, BaseActivity activity, ObjectRef objectRef, AlertDialog alertDialog) {
        mode = 0;
        target = sgfGame;
        nameInput = nameView;
        sizeInput = komiView;
        boardInput = boardSizeView;
        labelView = rulesView;
        host = activity;
        holder = objectRef;
        dialog = alertDialog;
    }

    /**
     * Mode 1 constructor. The number edit passed first is read as the new board size in onClick.
     */
    public DialogClickListener(PlusMinusEditText threadEdit, ObjectRef oldEngineRef, ObjectRef engineRef, BaseActivity activity, SwitchButton saveSgfSwitch, GameController gameController, CynoNexLauncher finishCallback, AlertDialog dlg) {
        mode = 1;
        target = threadEdit;
        holder = oldEngineRef;
        nameInput = engineRef;
        host = activity;
        sizeInput = saveSgfSwitch;
        boardInput = gameController;
        labelView = finishCallback;
        dialog = dlg;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                SgfGame game = (SgfGame) target;
                EditText nameView = (EditText) nameInput;
                EditText komiView = (EditText) sizeInput;
                EditText boardSizeView = (EditText) boardInput;
                TextView rulesView = (TextView) labelView;
                // Each value is the text of the view named in its cast, stored without parsing or
                // checks.
                game.setName(nameView.getText().toString());
                game.setBoardSize(komiView.getText().toString());
                game.setKomi(boardSizeView.getText().toString());
                game.setRules(rulesView.getText().toString());
                PreferenceUtil.preferences.getBoolean("KEY_CLOUD_BACKUP", false);
                // The picker is asked for any MIME type, with a suggested title of the holder's
                // value plus .sgf: a holder of game1 suggests game1.sgf.
                Intent intent = (new Intent("android.intent.action.CREATE_DOCUMENT")).addCategory("android.intent.category.OPENABLE").setType("*/*").putExtra("android.intent.extra.TITLE", this.holder.element + ".sgf");
                // The initial-folder extra is only added from API 26 up. It points at the last
                // saved SGF path, or at StoragePaths directory 3 when none is stored.
                if (Build.VERSION.SDK_INT >= 26) {
                    String lastSaveSgfPath = PreferenceUtil.getString("KEY_LAST_SAVE_SGF_PATH", StoragePaths.getDirPath(3));
                    intent.putExtra("android.provider.extra.INITIAL_URI", Uri.fromFile(new File(lastSaveSgfPath)));
                }
                // The picker result goes to an ActivityResultHandler that holds the game and the
                // dialog, so this dialog is not dismissed here.
                AppUtils.startActivityForResult(this.host, intent, new ActivityResultHandler(this.host, this.dialog, 0, game));
                return;
            default:
                PlusMinusEditText boardSizeEdit = (PlusMinusEditText) target;
                ObjectRef oldEngineRef = (ObjectRef) holder;
                ObjectRef nextEngineRef = (ObjectRef) nameInput;
                BaseActivity activity = host;
                SwitchButton saveSgfSwitch = (SwitchButton) sizeInput;
                GameController gameController = (GameController) boardInput;
                GameSession state = gameController.gameState;
                CynoNexLauncher finishCallback = (CynoNexLauncher) labelView;
                AlertDialog dlg = (AlertDialog) dialog;
                String sgfPath = null;
                Integer resultCode = -1;
                int nextBoardSize = boardSizeEdit.getNumber();
                IConfig oldConfig = ((Engine) oldEngineRef.element).getConfig();
                IConfig newConfig = ((Engine) nextEngineRef.element).getConfig();
                // The change goes ahead when neither engine config passes the e_2.p test, or when
                // the board size is 19. Otherwise the unsupported-size toast is shown and the
                // dialog stays open.
                if (!(com.bumptech.glide.e_2.p(oldConfig) || com.bumptech.glide.e_2.p(newConfig)) || nextBoardSize == 19) {
                    if (saveSgfSwitch.isChecked()) {
                        // The file name is built from the black player and the game name. The file
                        // is written into StoragePaths directory -3 before its absolute path goes
                        // to the callback.
                        String fileName = GameFileNames.buildSgfFileName(state.blackPlayer, state.name);
                        String absPath = androidx.activity.result.c.j(StoragePaths.getDirPath(-3), fileName, ".sgf");
                        File mFile = new File(absPath);
                        SgfConverter.saveToFile(state.blackPlayer.createGame(state.whitePlayer), mFile);
                        finishCallback.invoke(mFile.getAbsolutePath(), resultCode);
                    } else {
                        // Without saving, the callback gets a null path; the result code is -1 in
                        // both cases.
                        finishCallback.invoke(sgfPath, resultCode);
                    }
                    dlg.dismiss();
                    return;
                }
                MainThreadToast.showToast(activity, R.string.unsupport_board_size);
                return;
        }
    }
}
