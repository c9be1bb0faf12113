/*
 * Drives the territory-scoring panel of the game screen. The constructor finds the score views,
 * attaches ScoreActionHandler codes 0 to 3 to the score button, result text, confirm button and
 * continue button, routes territory-mode changes through a CheckedChangeHandler, and applies the
 * board theme. showScore fills in the rule and komi line and a placeholder result, then starts
 * ScoreManager.loadSgf with a TerritoryResultCallback. updateScoreResult computes the score and
 * fills the maps and texts, and hideScorePanel clears both. All of them read the live GameState
 * through getData.
 */
package app.game.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import ads.listener.AdLifecycleManager;
import app.base.ActivityModule;
import app.base.BaseActivity;
import app.game.SgfNode2;
import app.game.SgfGame;
import app.photocount.handlers.CheckedChangeHandler;
import app.photocount.handlers.TerritoryResultCallback;
import app.prefs.PreferenceUtil;
import app.sgf.MultiHandler;
import app.theme.BoardThemes;
import app.ui.AbConfigs;
import app.ui.ScoreManager;
import app.ui.ScoreResult;
import chess.ChessUtils;
import cn.garlavik.aq.core.GameController;
import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.view.TerrainMapView;
import game.go.Chain;
import kotlin.jvm.internal.Intrinsics;
import v2.Theme;

import java.util.Iterator;

public final class ScorePanelController extends ActivityModule {
   public boolean active = true;
   public final TerrainMapView terrainMapView;
   public final ImageView scoreButton;
   public final ScrollView scorePanel;
   public final TextView scoreRuleView;
   public final TextView scoreDetailsView;
   /**
    * blackScore, whiteScore and komi hold the values from the last updateScoreResult call and stay
    * 0 until it runs; this komi comes from the ScoreResult, not from the game state.
    */
   public float blackScore;
   public float whiteScore;
   public float komi;
   public final TextView scoreResultView;
   public final Button confirmButton;
   public final RadioGroup modeGroup;

   public final void hideScorePanel() {
      ImageView btnScore = this.scoreButton;
      if(btnScore == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnScore");
         throw null;
      }
      // Deselecting the button and hiding the panel reverse what showScore sets.
      btnScore.setSelected(false);
      View scoreLayout = this.scorePanel;
      if(scoreLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scorePanel");
         throw null;
      }
      scoreLayout.setVisibility(8);
      // Mark every chain on the board as alive again
      Iterator chains = ((GameController) this.getData()).gameState.board.chains.iterator();
      while(chains.hasNext()) {
         ((Chain) chains.next()).active = true;
      }

      TerrainMapView mapView = this.terrainMapView;
      if(mapView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
         throw null;
      }
      // The overlay fields are nulled directly, so postInvalidate is needed to redraw the board
      // without territory, alive marks or highlight.
      mapView.terrainMap = null;
      mapView.aliveMap = null;
      mapView.highlightIntersection = null;
      mapView.postInvalidate();
   }

   public final void updateScoreResult() {
      ScoreManager scoreManager = ScoreManager.INSTANCE;
      // The score is recomputed from the current board, rules and komi on every call; nothing is
      // kept between calls except the three fields set below.
      ScoreResult score = ScoreManager.scoreGame(((GameController) this.getData()).gameState.board,
            ((GameController) this.getData()).gameState.rules, ((GameController) this.getData()).gameState.komi);
      this.blackScore = score.blackScore;
      this.whiteScore = score.whiteScore;
      this.komi = score.komi;
      TerrainMapView mapView = this.terrainMapView;
      if(mapView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
         throw null;
      }
      mapView.setAliveMap(score.aliveMap);
      mapView.setTerrainMap(score.terrainMap);
      TextView resultView = this.scoreResultView;
      if(resultView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
         throw null;
      }
      resultView.setText(score.resultText);
      // Re-enables the result view that showScore disabled and gives it the help icon that
      // showScore removed.
      resultView.setEnabled(true);
      ChessUtils.setLeftDrawable(resultView, R.drawable.ic_help_white_24dp);
      TextView detailsView = this.scoreDetailsView;
      if(detailsView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scoreDetailsView");
         throw null;
      }
      detailsView.setText(score.detailsText);
   }

   @Override
   public final void onResume() {
      // Theme preferences can change while the screen is in the background, so colours and
      // coordinates are reapplied on each resume.
      applyBoardTheme();
   }

   public final void applyBoardTheme() {
      MultiHandler memoryCache = BoardThemes.memoryCache;
      boolean displayCoordinate = true;
      // When the preferences are unset, the defaults are theme 1 and colour -1.
      Theme theme = BoardThemes.getBoardTheme(PreferenceUtil.getInt("KEY_BOARD_THEME", 1),
            PreferenceUtil.getInt("KEY_BOARD_COLOR", -1));
      TerrainMapView mapView = this.terrainMapView;
      if(mapView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
         throw null;
      }
      // Coordinates show for style 0, 1 or 3 and are hidden for any other value: style 2 makes all
      // three comparisons true, so false is passed, while the default 0 shows them.
      mapView.setDisplayCoordinate(PreferenceUtil.getInt("KEY_BOARD_COORDS_STYLE", 0) != 0
            && PreferenceUtil.getInt("KEY_BOARD_COORDS_STYLE", 0) != 1
            && PreferenceUtil.getInt("KEY_BOARD_COORDS_STYLE", 0) != 3 ? false : displayCoordinate);
      // Black territory takes the theme's colorSt and white territory its colorInner.
      mapView.setBlackAreaColor(theme.colorSt);
      mapView.setWhiteAreaColor(theme.colorInner);
   }

   public ScorePanelController(GameController data, BaseActivity baseActivity) {
      super(baseActivity, data);
      Intrinsics.checkNotNullParameter(data, "data");
      BaseActivity activity = this.activity;
      // Each view used at once is checked right after lookup, so a layout without it fails here;
      // the panel, rule and details views are checked only where they are used.
      this.terrainMapView = (TerrainMapView) activity.findViewById(R.id.terrain_map);
      if(this.terrainMapView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("terrainMapView");
         throw null;
      }
      this.terrainMapView.setOnTouchListener(new androidx.core.view.d_2(4, this));
      this.scoreButton = (ImageView) activity.findViewById(R.id.score);
      if(this.scoreButton == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnScore");
         throw null;
      }
      // Handler codes 0 to 3 pick the behaviour for the score button, result text, confirm button
      // and continue button, in that order.
      com.bumptech.glide.e_2.c(this.scoreButton, new ScoreActionHandler(this, 0), 7);
      this.scorePanel = (ScrollView) activity.findViewById(R.id.score_panel);
      this.scoreRuleView = (TextView) activity.findViewById(R.id.score_rule);
      this.scoreResultView = (TextView) activity.findViewById(R.id.score_result);
      if(this.scoreResultView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
         throw null;
      }
      com.bumptech.glide.e_2.b(this.scoreResultView, new ScoreActionHandler(this, 1));
      this.scoreDetailsView = (TextView) activity.findViewById(R.id.score_details);
      this.confirmButton = (Button) activity.findViewById(R.id.confirm_result);
      if(this.confirmButton == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnConfirmResult");
         throw null;
      }
      com.bumptech.glide.e_2.b(this.confirmButton, new ScoreActionHandler(this, 2));
      Button continueButton = (Button) activity.findViewById(R.id.continue_play);
      if(continueButton == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnContinuePlay");
         throw null;
      }
      com.bumptech.glide.e_2.b(continueButton, new ScoreActionHandler(this, 3));
      this.modeGroup = (RadioGroup) activity.findViewById(R.id.territory_mode);
      if(this.modeGroup == null) {
         Intrinsics.throwUninitializedPropertyAccessException("groupOfMode");
         throw null;
      }
      this.modeGroup.setOnCheckedChangeListener(new CheckedChangeHandler(1, this));
      // The banner is shown only when the config value equals "0"; a missing value compares
      // unequal and no banner is shown.
      if(Intrinsics.areEqual(AbConfigs.getConfigValue("SCORE_AD_TYPE"), "0")) {
         AdLifecycleManager.showBannerAd(activity, (ViewGroup) activity.findViewById(R.id.ad_container), "play_settings_banner");
      }

      // Runs last, after terrainMapView has been found and checked, because applyBoardTheme writes
      // to it.
      this.applyBoardTheme();
   }

   public final void showScore(int choice) {
      RadioGroup group = this.modeGroup;
      if(group == null) {
         Intrinsics.throwUninitializedPropertyAccessException("groupOfMode");
         throw null;
      }
      // Selecting the radio button triggers the listener, which calls back here
      if(group.getCheckedRadioButtonId() != choice) {
         ((RadioButton) group.findViewById(choice)).setChecked(true);
         // Returning here means the panel is filled only once, on the call that comes back through
         // the listener.
         return;
      }

      String rule = ((GameController) this.getData()).gameState.rules;
      // Rules "japanese" and "stone-scoring" get their own labels; any other value, including
      // null, is labelled as the Chinese rule.
      String ruleText = Intrinsics.areEqual(rule, "japanese") ? this.getString2(R.string.rule_japanese)
            : Intrinsics.areEqual(rule, "stone-scoring") ? this.getString2(R.string.rule_ancient_chinese)
            : this.getString2(R.string.rule_chinese);
      // Non-Japanese rules show half the komi through komi_cn, e.g. 7.5 appears as 3.75; Japanese
      // rules show 7.5 unchanged.
      String komiText = Intrinsics.areEqual(((GameController) this.getData()).gameState.rules, "japanese")
            ? this.getFormattedString(R.string.komi_jp, Float.valueOf(((GameController) this.getData()).gameState.komi))
            : this.getFormattedString(R.string.komi_cn, Float.valueOf(((GameController) this.getData()).gameState.komi / 2));
      ImageView btnScore = this.scoreButton;
      if(btnScore == null) {
         Intrinsics.throwUninitializedPropertyAccessException("btnScore");
         throw null;
      }
      btnScore.setSelected(true);
      View scoreLayout = this.scorePanel;
      if(scoreLayout == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scorePanel");
         throw null;
      }
      scoreLayout.setVisibility(0);
      TextView ruleView = this.scoreRuleView;
      if(ruleView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scoreRuleView");
         throw null;
      }
      ruleView.setText(ruleText + " - " + komiText);
      TextView resultView = this.scoreResultView;
      if(resultView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scoreResultView");
         throw null;
      }
      resultView.setText(Intrinsics.areEqual(((GameController) this.getData()).gameState.rules, "japanese")
            ? this.getString2(R.string.scoring_jp) : this.getString2(R.string.scoring_cn));
      // The result view shows the rule's scoring text, disabled and without an icon, until
      // updateScoreResult fills in the result.
      resultView.setEnabled(false);
      ChessUtils.setLeftDrawable(resultView, 0);
      TextView detailsView = this.scoreDetailsView;
      if(detailsView == null) {
         Intrinsics.throwUninitializedPropertyAccessException("scoreDetailsView");
         throw null;
      }
      // Cleared so that details from an earlier scoring do not stay visible while the new one
      // loads.
      detailsView.setText("");
      // The start time and the chosen mode id are passed to the TerritoryResultCallback together
      // with this controller.
      long currentTime = System.currentTimeMillis();
      SgfGame sgfGame = ((GameController) this.getData()).gameState.blackPlayer;
      SgfNode2 rootNode = ((GameController) this.getData()).gameState.whitePlayer;
      ScoreManager scoreManager = ScoreManager.INSTANCE;
      // loadSgf receives the game state's blackPlayer and whitePlayer values along with the board;
      // the panel stays in its placeholder state until the callback acts.
      ScoreManager.loadSgf(sgfGame, rootNode, ((GameController) this.getData()).gameState.board,
            new TerritoryResultCallback(this, currentTime, choice, 1));
   }
}
