package cn.garlavik.aq.core;

import cn.garlavik.aq.core.analyser.AnalyseMove;

import com.bumptech.glide.e_2;

import java.util.ArrayList;

import analyser.AnalyseThread;

import app.game.SgfGame;
import app.game.SgfNode2;

import game.go.BoardCacheEntry;
import game.go.Game;
import game.go.HistoryIndex;

import views.AnalysisView;
import text.collect.AnalysisPanel;
import app.listener.HeatMapCallbacks;
import views.ActivityResultListener;
import app.listener.SearchResultListener;

import app.game.ui.ScorePanelController;

/**
 * 对局状态数据。
 */
public final class GameSession {
    public int undoCount;

    public int hintCount;

    public int analyseCount;

    public long thinkTime;

    public int level;

    public int blackCaptures;
    public int whiteCaptures;
    // Toolbar screens (GameScreen), told when auto play starts or stops.
    public ArrayList toolbarListeners;
    public ArrayList gameModeListeners;

    public boolean isFinished;

    public boolean autoPlaying;

    public long timeUsed;

    public int state;

    public ArrayList hints;

    public long lastMoveTime;

    public int moveIndex;

    public int passCount;

    public boolean isModified;

    public boolean isLoaded;

    public ArrayList editModeListeners;

    // The eight symmetric views of the position (identity, rotations, mirrors), for the opening book.
    public BoardCacheEntry[] stones;

    // Clock listeners (WinrateCallbacks), told the seconds left of each side.
    public ArrayList history;

    public long sessionStartTime;

    public long startTime;

    public AnalyseThread engine;

    public ActivityResultListener scoreInfo;

    public SearchResultListener searchResult;

    public Game board;

    public ArrayList undoStack;
    // Path of the SGF file the current game was loaded from or saved to; the save and hawk-eye dialogs offer it.
    public String name;

    public ScorePanelController boardState;

    public HistoryIndex position;

    public AnalysisPanel nextAnalysis;

    public String rules;
    public int boardSize;

    public float komi;

    public int handicap;
    public HeatMapCallbacks gameRecord;

    public ArrayList pendingMoves;

    public AnalyseMove analyseMove;

    public AnalysisView searchTree;

    public SgfGame blackPlayer;

    public SgfNode2 whitePlayer;

    public GameConfig config;

    public ArrayList gameStateListeners;
    public int koCount;
    public int winRateIndex;
    // Heat map (hint) visibility, kept apart for analysis mode (primary) and play mode (secondary).
    public boolean primaryHeatMapVisible = true;
    public boolean secondaryHeatMapVisible = true;
    public callbacks.RoomCallbacks roomCallbacks;

    /**
     * 获取当前引擎的配置，没有引擎时返回 null。
     */
    public final IConfig getEngineConfig() {
        // The field is read once into a local, so the null check and the call use the same thread.
        AnalyseThread thread = this.engine;
        if (thread != null) {
            return e_2.i(thread);
        }
        return null;
    }

    /**
     * State 0 means idle and 1 means thinking. Any other value makes both checks false.
     */
    public final boolean isIdle() {
        return this.state == 0;
    }

    /**
     * 引擎是否正在分析。
     */
    public final boolean isEngineBusy() {
        AnalyseThread engine = this.engine;
        // This is true only while an engine exists and its analysing flag is set.
        return engine != null && engine.analysing.get();
    }

    /**
     * 引擎是否在运行。
     */
    public final boolean isEngineReady() {
        AnalyseThread engine = this.engine;
        // A null engine counts as not ready rather than throwing.
        return engine != null && engine.isRunning();
    }

    public final boolean isThinking() {
        return this.state == 1;
    }

    /**
     * 是否轮到玩家落子。
     */
    public final boolean isPlayerTurn() {
        // This needs board and config to be non-null. The player's color is 1 for black and -1 for
        // white, so in self-play this still reports the stored player color's turn.
        return this.board.currentColor() == this.config.mPlayModeConfig.mPlayerColor;
    }

    /** state 0 is analysis (review), as GameController.displayMode sets it. */
    public final boolean isAnalysisMode() {
        return this.state == 0;
    }

    /** state 1 is play against the engine. */
    public final boolean isPlayMode() {
        return this.state == 1;
    }

    public final boolean isAnalyzeMode() {
        return isAnalysisMode();
    }

    public final boolean isPrimaryMode() {
        return isAnalysisMode();
    }

    public final boolean isSecondaryMode() {
        return isPlayMode();
    }

    public final boolean getAnalyzeHeatMapVisible() {
        return primaryHeatMapVisible;
    }

    public final boolean getReviewHintsShown() {
        return primaryHeatMapVisible;
    }

    public final void setReviewHintsShown(boolean shown) {
        primaryHeatMapVisible = shown;
    }

    public final boolean getPlayHeatMapVisible() {
        return secondaryHeatMapVisible;
    }

    public final boolean getPlayHintsShown() {
        return secondaryHeatMapVisible;
    }

    public final void setPlayHintsShown(boolean shown) {
        secondaryHeatMapVisible = shown;
    }

    public final SgfNode2 getCurrentNode() {
        return whitePlayer;
    }

    public final SgfGame getGame() {
        return blackPlayer;
    }

    public final SgfGame getGameTree() {
        return blackPlayer;
    }

    public final String getRule() {
        return rules;
    }

    public final GameConfig getPlaySettings() {
        return config;
    }

    public final GameConfig getGameConfig() {
        return config;
    }

    public final ScorePanelController getScoreModule() {
        return boardState;
    }

    public final IConfig analyseConfig() {
        return getEngineConfig();
    }

    public final IConfig currentEngineConfig() {
        return getEngineConfig();
    }

    /** A pass that leaves the player to move was the engine's, so the player is told of it. */
    public final boolean shouldNotifyPass() {
        return isPlayerTurn();
    }

    /** The AI is asked only on the player's turn, while the engine is not searching a move. */
    public final boolean canAskAi() {
        return isPlayerTurn() && !isEngineBusy();
    }
    /** The state switch shows only in analysis mode (state 0). */
    public final boolean isStateOn() {
        return isAnalysisMode();
    }

    public final boolean isEngineRunning() {
        return isEngineReady();
    }
}
