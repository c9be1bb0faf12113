/*
 * Handles the game screen's button presses and the callbacks they lead to, with the kind fixed at
 * construction choosing the branch. GameFragment creates one instance per button, and the save
 * branch creates a kind-1 instance for its dialog. The popups built here pass their clicks to
 * MenuClickHandler kinds 0, 1 and 2. Other actions go to MenuActionHandler kinds 0 to 4, or to
 * ActionHandler for the camera result. Most button branches report event 2013 with a menu name,
 * and several show the "share_menu_interstitial" ad before their popup or dialog; all game access
 * goes through the fragment in panel.
 */
package app.game.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.camera.CameraActivity;

import ads.listener.AdLifecycleManager;
import app.base.BaseActivity;
import app.callback.Handler1;
import chess.ChessUtils;
import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import app.listener.ActionHandler;
import app.multi.TaggedState;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.AttachListPopupView;
import kotlin.jvm.internal.Intrinsics;
import app.ui.AbConfigs;
import app.ui.DialogHelper;
import app.ui.MenuItems;
import app.util.AppUtils;

import java.util.ArrayList;

public final class GameMenuAction implements Handler1 {

    /**
     * 0 main menu, 1 store a saved path, 2 flash, 3 open a path, 4 hawk, 5 share, 6 save, 7 load,
     * 8 camera; any other value takes the no-ad branch.
     */
    public final int kind;

    /**
     * The fragment whose activity, strings and game data every branch uses.
     */
    public final GameFragment panel;

    public GameMenuAction(GameFragment gameFragment, int i) {
        this.kind = i;
        this.panel = gameFragment;
    }

    /**
     * The argument type depends on kind: an ImageView for button clicks and a String path for
     * kinds 1 and 3. A mismatch fails with ClassCastException. Every kind returns
     * Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        GameFragment gameFragment = this.panel;
        switch (i) {
            case 0: {
                ImageView imageView = (ImageView) obj;
                // Each button branch checks its argument under the name "it", so a null argument
                // fails here before any event is reported.
                Intrinsics.checkNotNullParameter(imageView, "it");
                // Reports event 2013 tagged main_menu before anything is shown.
                TaggedState event = new TaggedState(8);
                event.setEventId("2013");
                event.putParam("menu", "main_menu");
                event.reportEvent();
                BaseActivity baseActivity0 = gameFragment.activity;
                // The interstitial is requested before the popup is built, so both follow from the
                // same click.
                AdLifecycleManager.showInterstitialAd(baseActivity0, "share_menu_interstitial");
                ArrayList titles = MenuItems.titles;
                ArrayList icons = MenuItems.flags;
                PopupInfo options = new PopupInfo();
                options.hasShadowBg = Boolean.TRUE;
                // With no anchor view the popup is placed centred horizontally; the share and load
                // popups instead anchor to the pressed button.
                options.atView = null;
                options.isCenterHorizontal = true;
                options.offsetX = 150;
                // 240 dp converted to pixels for this screen's density.
                options.maxWidth = AppUtils.dpToPx(240);
                // The popup title is the menu_title string with a fixed suffix appended.
                String title = gameFragment.getString(R.string.menu_title).concat(" V4.2.5");
                // MenuItems.titles holds string resource ids; each is resolved in list order, so
                // item positions follow the list.
                ArrayList titleTexts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(titles, 10));
                for (Number number : (ArrayList<Number>) titles) {
                    titleTexts.add(gameFragment.getString(number.intValue()));
                }
                String[] items = (String[]) titleTexts.toArray(new String[0]);
                int[] iconIds = CollectionsKt.toIntArray(icons);
                MenuClickHandler clickHandler = new MenuClickHandler(gameFragment, 0);
                AttachListPopupView popup = new AttachListPopupView(baseActivity0);
                popup.attachContainer.setId(R.id.centerPopupContainer);
                popup.checkedPosition = -1;
                popup.initPopup();
                popup.title = title;
                popup.items = items;
                popup.icons = iconIds;
                popup.checkedPosition = -1;
                RecyclerView recyclerView = popup.recyclerView;
                // Items and icons are assigned after initPopup, so an adapter the popup already
                // created is told to redraw; if there is none yet, nothing is refreshed.
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    popup.recyclerView.getAdapter().notifyDataSetChanged();
                }
                popup.itemListener = clickHandler;
                popup.popupInfo = options;
                popup.show();
                return Unit.INSTANCE;
            }
            case 1: {
                // Kind 1 is the callback given to the save dialog below; the name stored here is
                // what the next save dialog receives.
                String path = (String) obj;
                Intrinsics.checkNotNullParameter(path, "path");
                ((GameController) gameFragment.getData()).gameState.name = path;
                return Unit.INSTANCE;
            }
            case 2: {
                Intrinsics.checkNotNullParameter((ImageView) obj, "it");
                // Kind 2 reports no event and shows no ad; it runs MenuActionHandler kind 0
                // directly, and kind 4 does the same with MenuActionHandler kind 1.
                new MenuActionHandler(gameFragment, 0).invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                String file = (String) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                // Mask 30 sets bits 2 and 4, so openFile passes a null context and false for
                // duplicates whatever is given here.
                GameFragment.openFile(gameFragment, file, null, false, 30);
                return Unit.INSTANCE;
            }
            case 4: {
                Intrinsics.checkNotNullParameter((ImageView) obj, "it");
                new MenuActionHandler(gameFragment, 1).invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                ImageView imageView1 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView1, "it");
                TaggedState event = new TaggedState(8);
                event.setEventId("2013");
                event.putParam("menu", "share");
                event.reportEvent();
                BaseActivity baseActivity = gameFragment.activity;
                AdLifecycleManager.showInterstitialAd(baseActivity, "share_menu_interstitial");
                // TaggedState kind 20 carries the popup options in second; they are adjusted
                // before createPopup uses them.
                TaggedState popupState = new TaggedState(baseActivity, 20);
                PopupInfo options = (PopupInfo) popupState.second;
                // Anchored at the pressed share button, with no shadow behind the list.
                options.atView = imageView1;
                options.isCenterHorizontal = true;
                options.offsetX = 150;
                options.hasShadowBg = Boolean.FALSE;
                // Nine share entries; MenuClickHandler kind 2 receives the click on whichever
                // entry is chosen.
                popupState.createPopup(new String[]{gameFragment.getString(R.string.share_board), gameFragment.getString(R.string.share_only_board), gameFragment.getString(R.string.share_sgf), gameFragment.getString(R.string.share_only_current_branch), gameFragment.getString(R.string.share_app), gameFragment.getString(R.string.generate_gif), gameFragment.getString(R.string.print_kifu), gameFragment.getString(R.string.copy_kifu_link), gameFragment.getString(R.string.copy_kifu_text)}, new MenuClickHandler(gameFragment, 2)).show();
                return Unit.INSTANCE;
            }
            case 6: {
                Intrinsics.checkNotNullParameter((ImageView) obj, "it");
                TaggedState event = new TaggedState(8);
                event.setEventId("2013");
                event.putParam("menu", "save");
                event.reportEvent();
                BaseActivity baseActivity3 = gameFragment.activity;
                AdLifecycleManager.showInterstitialAd(baseActivity3, "share_menu_interstitial");
                String username = null;
                String blackPlayer;
                // Player names are filled only in play mode; outside it both stay null.
                if (((GameController) gameFragment.getData()).gameState.isPlayMode()) {
                    // The computer's label: in rank mode the difficulty_lite entry at mDifficulty,
                    // which must be a valid index; otherwise the custom engine's name, or null
                    // when there is no custom engine.
                    String str = ((GameController) gameFragment.getData()).gameState.config.isRankMode() ? gameFragment.getStringArray2(R.array.difficulty_lite)[((GameController) gameFragment.getData()).gameState.config.mPlayModeConfig.mDifficulty] : ((GameController) gameFragment.getData()).gameState.config.mPlayModeConfig.mCustomEngine == null ? null : ((GameController) gameFragment.getData()).gameState.config.mPlayModeConfig.mCustomEngine.getName();
                    // Self-play names both sides after the computer. mPlayerColor 1 makes
                    // blackPlayer the "you" text and username the computer; -1 swaps them; any
                    // other colour leaves both null.
                    if (((GameController) gameFragment.getData()).gameState.config.mPlayModeConfig.isSelfPlayType()) {
                        blackPlayer = gameFragment.getFormattedString(R.string.computer, str);
                        username = gameFragment.getFormattedString(R.string.computer, str);
                    } else if (((GameController) gameFragment.getData()).gameState.config.mPlayModeConfig.mPlayerColor == 1) {
                        blackPlayer = gameFragment.getString(R.string.you);
                        username = gameFragment.getFormattedString(R.string.computer, str);
                    } else if (((GameController) gameFragment.getData()).gameState.config.mPlayModeConfig.mPlayerColor == -1) {
                        blackPlayer = gameFragment.getFormattedString(R.string.computer, str);
                        username = gameFragment.getString(R.string.you);
                    } else {
                        blackPlayer = null;
                    }
                } else {
                    blackPlayer = null;
                }
                // The dialog reports the chosen path to a kind-1 handler, which stores it in
                // gameState.name.
                DialogHelper.showSaveKifuDialog(baseActivity3, ((GameController) gameFragment.getData()).gameState.getGame(), ((GameController) gameFragment.getData()).gameState.name, blackPlayer, username, new GameMenuAction(gameFragment, 1));
                return Unit.INSTANCE;
            }
            case 7: {
                ImageView imageView2 = (ImageView) obj;
                Intrinsics.checkNotNullParameter(imageView2, "it");
                TaggedState event = new TaggedState(8);
                event.setEventId("2013");
                event.putParam("menu", "load");
                event.reportEvent();
                BaseActivity baseActivity2 = gameFragment.activity;
                AdLifecycleManager.showInterstitialAd(baseActivity2, "share_menu_interstitial");
                TaggedState popupState = new TaggedState(baseActivity2, 20);
                PopupInfo options = (PopupInfo) popupState.second;
                options.atView = imageView2;
                options.isCenterHorizontal = true;
                options.offsetX = 150;
                options.hasShadowBg = Boolean.FALSE;
                // Four load sources; MenuClickHandler kind 1 receives the chosen one.
                popupState.createPopup(new String[]{gameFragment.getString(R.string.load_from_local_storage), gameFragment.getString(R.string.load_from_aq_server), gameFragment.getString(R.string.load_from_history), gameFragment.getString(R.string.load_from_clipboard)}, new MenuClickHandler(gameFragment, 1)).show();
                return Unit.INSTANCE;
            }
            case 8: {
                Intrinsics.checkNotNullParameter((ImageView) obj, "it");
                TaggedState event = new TaggedState(8);
                event.setEventId("2013");
                event.putParam("menu", "camera");
                event.reportEvent();
                BaseActivity baseActivity4 = gameFragment.activity;
                Bundle bundle = new Bundle();
                bundle.putInt("ACTION", 0);
                ActionHandler actionHandler = new ActionHandler(10, gameFragment);
                // A random request code from randomSeed; the result comes back to ActionHandler
                // kind 10, which holds this fragment.
                int rand = ChessUtils.randomSeed();
                Intent putExtras = new Intent(baseActivity4, CameraActivity.class).putExtras(bundle);
                Intrinsics.checkNotNullExpressionValue(putExtras, "putExtras(...)");
                AppUtils.startInlineActivityForResult(baseActivity4, putExtras, rand, actionHandler);
                return Unit.INSTANCE;
            }
        }
        // Kind 9, and any kind above 8, lands here and must be given an ImageView.
        Intrinsics.checkNotNullParameter((ImageView) obj, "it");
        TaggedState event = new TaggedState(8);
        event.setEventId("2013");
        event.putParam("menu", "no_ad");
        event.reportEvent();
        // Anything but the exact string "false", including a missing value, offers two choices:
        // watch now (MenuActionHandler 2) or install pro (MenuActionHandler 3).
        if (!Intrinsics.areEqual(AbConfigs.getConfigValue("ENABLE_NO_AD_INSTALL_PRO"), "false")) {
            gameFragment.activity.showDialog(gameFragment.getString(R.string.watch_reward_video), null, gameFragment.getString(R.string.watch_now), gameFragment.getString(R.string.install_pro), new MenuActionHandler(gameFragment, 2), new MenuActionHandler(gameFragment, 3));
        } else {
            // With "false" only the watch offer is shown, confirmed through MenuActionHandler kind
            // 4.
            BaseActivity.showConfirmDialog(gameFragment.activity, R.string.watch_reward_video_google, R.string.watch_now, new MenuActionHandler(gameFragment, 4));
        }
        return Unit.INSTANCE;
    }
}
