/*
 * Carries out one action of the variation screen, picked by the actionId given at construction, on
 * the view or value passed to invoke. Ids 0 and 1 close the screen from an image or a text view, 2
 * asks before adding a branch, 3 opens the save dialog, 4 opens a share menu, and any other id
 * takes a file path and stores it as the game's name. Action 3 chains to that last case by handing
 * the save dialog a new handler with id 5, so the saved path becomes the game's name.
 */
package app.variation;

import app.callback.Handler1;
import app.compare.MultiListener;
import app.game.SgfGame;
import app.multi.TaggedState;
import app.tasks.DeferredAction;
import app.ui.ConfigProvider;
import app.ui.DialogHelper;

import android.widget.ImageView;
import android.widget.TextView;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.core.GameSession;
import cn.garlavik.aq.module.variation.VariationActivity;

import kotlin.jvm.internal.Intrinsics;

import com.lxj.xpopup.core.PopupInfo;

import kotlin.Unit;

public final class VariationClickHandler implements Handler1 {
    public final int actionId;
    public final VariationActivity activity;

    public VariationClickHandler(VariationActivity variationActivity, int actionId) {
        this.actionId = actionId;
        this.activity = variationActivity;
    }

    @Override // app.callback.Handler1
    public final Object invoke(Object obj) {
        // Every branch returns Unit; the argument's type depends on actionId, and a wrong type
        // fails the cast.
        Unit unit = Unit.INSTANCE;
        VariationActivity variationActivity = this.activity;
        switch (this.actionId) {
            case 0:
                ImageView imageView = (ImageView) obj;
                SgfGame sgfGame = VariationActivity.sgfGame;
                // Throws if the clicked view is null, before any action runs.
                Intrinsics.checkNotNullParameter(imageView, "it");
                variationActivity.finish();
                return unit;
            case 1:
                TextView textView = (TextView) obj;
                SgfGame sgfGame2 = VariationActivity.sgfGame;
                Intrinsics.checkNotNullParameter(textView, "it");
                variationActivity.finish();
                return unit;
            case 2:
                ImageView imageView2 = (ImageView) obj;
                SgfGame sgfGame3 = VariationActivity.sgfGame;
                Intrinsics.checkNotNullParameter(imageView2, "it");
                // The branch is walked back from the node the board shows now.
                VariationActivity.variationNode = variationActivity.gameFacade.gameState.whitePlayer;
                // The node is stored above before this OK/Cancel dialog opens, so it is already in
                // place when DeferredAction(12, activity), passed as the dialog's action, runs.
                DeferredAction deferredAction = new DeferredAction(12, variationActivity);
                int i10 = cn.garlavik.aq.lite.R.string.dialog_do_you_add_branch_message;
                variationActivity.showOkCancelDialog(
                        i10, new ConfigProvider(20), deferredAction);
                return unit;
            case 3:
                ImageView imageView3 = (ImageView) obj;
                SgfGame sgfGame4 = VariationActivity.sgfGame;
                Intrinsics.checkNotNullParameter(imageView3, "it");
                GameController gameController = variationActivity.gameFacade;
                // An unset gameFacade throws UninitializedPropertyAccessException here instead of
                // a bare NullPointerException.
                if (gameController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                GameSession gameSession = gameController.gameState;
                // The save dialog is seeded with the session's blackPlayer and name, and its
                // result comes back through a handler with id 5, which lands in the default
                // branch.
                DialogHelper.showSaveKifuDialog(variationActivity, gameSession.blackPlayer,
                        gameSession.name, null, null, new VariationClickHandler(variationActivity, 5));
                return unit;
            case 4:
                ImageView imageView4 = (ImageView) obj;
                SgfGame sgfGame5 = VariationActivity.sgfGame;
                Intrinsics.checkNotNullParameter(imageView4, "it");
                // The popup is anchored to the tapped icon and offset 150 along x; the six labels
                // are passed in a fixed order together with MultiListener(7, activity).
                TaggedState taggedState = new TaggedState(variationActivity, 20);
                ((PopupInfo) taggedState.second).atView = imageView4;
                ((PopupInfo) taggedState.second).offsetX = 150;
                taggedState.createPopup(new String[] { variationActivity.getString(cn.garlavik.aq.lite.R.string.share_only_board),
                                                 variationActivity.getString(cn.garlavik.aq.lite.R.string.share_sgf),
                                                 variationActivity.getString(cn.garlavik.aq.lite.R.string.generate_gif),
                                                 variationActivity.getString(cn.garlavik.aq.lite.R.string.print_kifu),
                                                 variationActivity.getString(cn.garlavik.aq.lite.R.string.copy_kifu_link),
                                                 variationActivity.getString(cn.garlavik.aq.lite.R.string.copy_kifu_text) },
                                new MultiListener(7, variationActivity))
                        .show();
                return unit;
            default:
                // Reached by id 5 and any other unlisted id; the argument must be a non-null
                // String path, e.g. saving to a chosen file sets the game's name to that file's
                // path.
                String path = (String) obj;
                SgfGame sgfGame6 = VariationActivity.sgfGame;
                Intrinsics.checkNotNullParameter(path, "path");
                GameController gameController2 = variationActivity.gameFacade;
                if (gameController2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gameFacade");
                    throw null;
                }
                gameController2.gameState.name = path;
                return unit;
        }
    }
}
