/*
 * Handles the review screen's file-menu icons as one Function1 whose kind picks the action. Kinds
 * 0 to 4 receive the tapped ImageView and open settings, confirm an engine duel, show the share
 * popup, show the save dialog, or confirm saving a copy and reopening it. Both confirmations hand
 * a SaveAndOpenGameAction to the OK/Cancel dialog instead of acting at once. Kind 5 is the save
 * dialog's callback and receives the chosen path as a String. Every branch returns Unit.INSTANCE.
 */
package app.review;

import android.content.Intent;
import android.widget.ImageView;

import androidx.core.os.BundleKt;

import app.base.BaseActivity;
import app.board2.FilePanel;
import app.compare.MultiListener;
import app.multi.TaggedState;
import com.lxj.xpopup.core.PopupInfo;
import app.ui.DialogHelper;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.settings.SettingsActivity;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class GameMenuAction implements Function1 {
    public final int kind;
    public final FilePanel owner;

    public GameMenuAction(FilePanel filePanel, int i) {
        this.kind = i;
        this.owner = filePanel;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ImageView imageView = (ImageView) obj;
                // The cast to ImageView comes first, so an argument of another type fails with
                // ClassCastException before this null check is reached.
                Intrinsics.checkNotNullParameter(imageView, "it");
                BaseActivity baseActivity = this.owner.activity;
                // An empty Pair array yields an empty extras bundle, so SettingsActivity is
                // started with no arguments.
                baseActivity.startActivity(new Intent(baseActivity, SettingsActivity.class).putExtras(BundleKt.bundleOf(new Pair[0])));
                break;
            case 1:
                ImageView imageView2 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView2, "it");
                FilePanel filePanel = this.owner;
                // Nothing happens here beyond showing the dialog. The actual work is
                // SaveAndOpenGameAction kind 0, which opens the engine-duel settings for the
                // current game.
                BaseActivity.showOkCancelDialogFor(R.string.dialog_do_you_do_an_engines_duel_message, new SaveAndOpenGameAction(filePanel, 0), filePanel.activity);
                break;
            case 2:
                ImageView imageView3 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView3, "it");
                FilePanel filePanel2 = this.owner;
                TaggedState taggedState = new TaggedState(filePanel2.activity, 20);
                PopupInfo popupOptions = (PopupInfo) taggedState.second;
                // The popup is anchored to the tapped icon and shifted by 150 along x. The chosen
                // entry goes to a MultiListener of kind 25 bound to the same panel.
                popupOptions.atView = imageView3;
                popupOptions.offsetX = 150;
                taggedState.createPopup(new String[]{filePanel2.getString2(R.string.share_board), filePanel2.getString2(R.string.share_only_board), filePanel2.getString2(R.string.share_sgf), filePanel2.getString2(R.string.share_only_current_branch), filePanel2.getString2(R.string.generate_gif), filePanel2.getString2(R.string.print_kifu), filePanel2.getString2(R.string.copy_kifu_link), filePanel2.getString2(R.string.copy_kifu_text)}, new MultiListener(25, filePanel2)).show();
                break;
            case 3:
                ImageView imageView4 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView4, "it");
                FilePanel filePanel3 = this.owner;
                // The dialog receives the current game tree and its remembered name. Its callback
                // is a new GameMenuAction of kind 5, which falls into the default branch below and
                // stores the chosen path.
                DialogHelper.showSaveKifuDialog(filePanel3.activity, ((GameController) filePanel3.getData()).gameState.blackPlayer, ((GameController) filePanel3.getData()).gameState.name, new GameMenuAction(filePanel3, 5));
                break;
            case 4:
                ImageView imageView5 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView5, "it");
                FilePanel filePanel4 = this.owner;
                BaseActivity.showOkCancelDialogFor(R.string.dialog_do_you_back_to_analyze_message, new SaveAndOpenGameAction(filePanel4, 1), filePanel4.activity);
                break;
            default:
                // Callback of the save dialog: remembers the chosen file path
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "path");
                ((GameController) this.owner.getData()).gameState.name = str;
                break;
        }
        return Unit.INSTANCE;
    }
}
