/*
 * Serializable settings for a game, split into a play-mode part and an analysis-mode part. The
 * play-mode part covers game type, style, player color, clock, rank or custom engine, and search
 * limits. Each part holds the engine configuration it will use. The outer class derives values
 * from both parts: in rank mode the engine config and playout limits come from KataWeightConfig
 * for the chosen difficulty, while custom mode uses the stored engine and the user's limit fields.
 * The constructor fills both engine configs, so a fresh instance starts in rank mode at difficulty
 * 0 with both set from buildConfig(0).
 */
package cn.garlavik.aq.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.garlavik.aq.module.common.Engine;

import app.ui.KataWeightConfig;

import java.io.Serializable;

/**
 * 游戏配置类。
 */
@Keep
public class GameConfig implements Serializable {

    /**
     * 正常对弈模式
     */
    public static final int GAME_TYPE_AI_VS_HUMAN = 0;

    /**
     * 对局指导模式
     */
    public static final int GAME_TYPE_AI_VS_HUMAN_SPARRING_MODE = 1;

    /**
     * 胜率指导模式
     */
    public static final int GAME_TYPE_AI_VS_HUMAN_GUIDE_MODE = 2;

    /**
     * AI自弈模式
     */
    public static final int GAME_TYPE_AI_SELF_PLAY = 3;

    /**
     * Style codes stored in mStyle; each one has a matching is...Style predicate in
     * PlayModeConfig, and STYLE_COSMIC is tested by isUniverseStyle.
     */
    public static final int STYLE_BALANCE = 0;
    public static final int STYLE_WRESTLE = 1;
    public static final int STYLE_COSMIC = 2;
    public static final int STYLE_SEWER = 3;
    public static final int STYLE_WARLIKE = 4;
    public static final int STYLE_CLASSICAL = 5;
    public static final int STYLE_CHAOS = 6;

    /**
     * Java serialization checks this value, so changing it makes instances serialized with the old
     * value fail to deserialize; the nested classes keep their own values.
     */
    private static final long serialVersionUID = 145L;

    /**
     * Settings for play against the engine or for self-play; game type, style and color are stored
     * as int or byte codes that the predicates below match.
     */
    @Keep
    public static class PlayModeConfig implements Serializable {

        private static final long serialVersionUID = 119L;

        /**
         * 升段位模式
         */
        public static final int PLAY_MODE_RANK = 0;

        /**
         * 自定义模式
         */
        public static final int PLAY_MODE_CUSTOM = 1;

        /**
         * 默认真人玩家主时间，单位 s 秒
         */
        public static final int DEFAULT_PLAYER_MAIN_TIME = 1800;

        /**
         * 默认真人玩家读秒时间
         */
        public static final int DEFAULT_PLAYER_BYOYOMI_TIME = 30;

        /**
         * 默认真人玩家读秒次数
         */
        public static final int DEFAULT_PLAYER_BYOYOMI_COUNT = 3;

        public static final int IMMERSION_DISABLE = 0;
        public static final int IMMERSION_TATAMI = 1;
        public static final int IMMERSION_OCEAN = 2;
        public static final int IMMERSION_CUSTOM = 3;

        /**
         * 是否启用防错着模块
         */
        public boolean mBadMoveFixEnable = true;

        /**
         * 对弈模式，GAME_TYPE_AI_VS_HUMAN / GAME_TYPE_AI_VS_HUMAN_SPARRING_MODE
         */
        public int mGameType = GAME_TYPE_AI_VS_HUMAN;

        /**
         * 下棋风格
         */
        public int mStyle = STYLE_BALANCE;

        /**
         * 智能缓着的模拟对局次数
         */
        public float mGuideNValue = 5.0f;

        /**
         * 智能缓着的检查候选数
         */
        public float mGuideMValue = 2.0f;

        /**
         * 玩家的棋色
         */
        public byte mPlayerColor = 1;

        /**
         * 玩家是否启用计时，true为启用
         */
        public boolean mIsPlayerTimed = false;

        /**
         * 玩家主时间，单位秒
         */
        public int mPlayerMainTime = DEFAULT_PLAYER_MAIN_TIME;

        /**
         * 玩家读秒时间
         */
        public int mPlayerByoyomiTime = DEFAULT_PLAYER_BYOYOMI_TIME;

        /**
         * 玩家读秒次数
         */
        public int mPlayerByoyomiCount = DEFAULT_PLAYER_BYOYOMI_COUNT;

        /**
         * 选择的对弈模式 PLAY_MODE_RANK / PLAY_MODE_CUSTOM
         */
        public int mPlayMode = PLAY_MODE_RANK;

        /**
         * 要进行对弈的段位难度值
         */
        public int mDifficulty = 0;

        /**
         * 自定义模式下的引擎
         */
        public Engine mCustomEngine;

        /**
         * 首次探测的模拟次数
         */
        public int mMaxFirstPlayout = 10000;

        /**
         * 最大的total搜索次数
         */
        public int mMaxTotalPlayout = 100000;

        /**
         * 每步棋显示的最小思考时间
         */
        public int mMinPlayInterval = 1;

        /**
         * 最大的思考时间
         */
        public int mMaxThinkTime = 10;

        /**
         * 是否在对手的回合中继续思考
         */
        public boolean mPondering = false;

        /**
         * 是否使用定式库
         */
        public boolean mOpeningBookEnable = false;

        /**
         * 是否强制不认输
         */
        public boolean mDoNotResign = false;

        /**
         * 创建GTP引擎的参数
         */
        public IConfig mPlayEngineConfig;

        /**
         * Each style predicate compares mStyle with one constant, so a value outside 0 to 6 makes
         * all seven false.
         */
        public boolean isBalanceStyle() {
            return mStyle == STYLE_BALANCE;
        }

        public boolean isWrestleStyle() {
            return mStyle == STYLE_WRESTLE;
        }

        public boolean isUniverseStyle() {
            return mStyle == STYLE_COSMIC;
        }

        public boolean isSewerStyle() {
            return mStyle == STYLE_SEWER;
        }

        public boolean isWarlikeStyle() {
            return mStyle == STYLE_WARLIKE;
        }

        public boolean isClassicalStyle() {
            return mStyle == STYLE_CLASSICAL;
        }

        public boolean isChaosStyle() {
            return mStyle == STYLE_CHAOS;
        }

        /**
         * The game-type predicates likewise match mGameType against the four GAME_TYPE constants;
         * any other value makes all four false.
         */
        public boolean isNormalType() {
            return mGameType == GAME_TYPE_AI_VS_HUMAN;
        }

        public boolean isSparringModeType() {
            return mGameType == GAME_TYPE_AI_VS_HUMAN_SPARRING_MODE;
        }

        public boolean isGuideModeType() {
            return mGameType == GAME_TYPE_AI_VS_HUMAN_GUIDE_MODE;
        }

        public boolean isSelfPlayType() {
            return mGameType == GAME_TYPE_AI_SELF_PLAY;
        }

        @NonNull
        @Override
        public String toString() {
            return "PlayModeConfig{" +
                    "mBadMoveFixEnable=" + mBadMoveFixEnable +
                    ", mGameType=" + mGameType +
                    ", mStyle=" + mStyle +
                    ", mGuideNValue=" + mGuideNValue +
                    ", mGuideMValue=" + mGuideMValue +
                    ", mPlayerColor=" + mPlayerColor +
                    ", mPlayMode=" + mPlayMode +
                    ", mDifficulty=" + mDifficulty +
                    ", mCustomEngine=" + mCustomEngine +
                    ", mMaxFirstPlayout=" + mMaxFirstPlayout +
                    ", mMaxTotalPlayout=" + mMaxTotalPlayout +
                    ", mMinPlayInterval=" + mMinPlayInterval +
                    ", mMaxThinkTime=" + mMaxThinkTime +
                    ", mIsPlayerTimed=" + mIsPlayerTimed +
                    ", mPlayerByoyomiTime=" + mPlayerByoyomiTime +
                    ", mPlayerByoyomiCount=" + mPlayerByoyomiCount +
                    ", mPondering=" + mPondering +
                    ", mOpeningBookEnable=" + mOpeningBookEnable +
                    ", mDoNotResign=" + mDoNotResign +
                    ", mPlayEngineConfig=" + mPlayEngineConfig +
                    '}';
        }
    }

    /**
     * Analysis settings are kept apart from play settings, so mBadMoveFixEnable here defaults to
     * false while the play-mode flag defaults to true.
     */
    @Keep
    public static class AnalyseModeConfig implements Serializable {

        private static final long serialVersionUID = 100L;

        /**
         * 默认建议时间
         */
        public static final int DEFAULT_ANALYSE_TIME = 60;

        /**
         * 是否启用防错着模块
         */
        public boolean mBadMoveFixEnable = false;

        /**
         * 是否使用定式库
         */
        public boolean mOpeningBookEnable = false;

        /**
         * 分析引擎的参数
         */
        public IConfig mAnalyseEngineConfig;

        /**
         * AI建议时间
         */
        public int mAnalyseTime = DEFAULT_ANALYSE_TIME;

        @NonNull
        @Override
        public String toString() {
            return "AnalyseModeConfig{" +
                    "mBadMoveFixEnable=" + mBadMoveFixEnable +
                    ", mOpeningBookEnable=" + mOpeningBookEnable +
                    ", mAnalyseEngineConfig=" + mAnalyseEngineConfig +
                    ", mAnalyseTime=" + mAnalyseTime +
                    '}';
        }
    }

    /**
     * Both parts are created eagerly, so neither field is null on a new instance.
     */
    public PlayModeConfig mPlayModeConfig = new PlayModeConfig();

    public AnalyseModeConfig mAnalyseModeConfig = new AnalyseModeConfig();

    public GameConfig() {
        //全0参数
        this.mAnalyseModeConfig.mAnalyseEngineConfig = KataWeightConfig.buildConfig(0);
        // This runs after the field initializers, so with the defaults (PLAY_MODE_RANK, difficulty
        // 0) it yields buildConfig(0); the stored config does not follow later changes to
        // mPlayMode, mDifficulty or mCustomEngine unless it is reassigned.
        this.mPlayModeConfig.mPlayEngineConfig = getPlayModeSelectConfig();
    }

    /**
     * Rank mode ignores mMaxFirstPlayout and asks KataWeightConfig for a limit from difficulty,
     * boardSize and komi; any other mode returns the stored field unchanged.
     */
    public int getPlayModeMaxFirstPlayout(int boardSize, int komi) {
        if (isRankMode()) {
            return KataWeightConfig.computeLimit(mPlayModeConfig.mDifficulty, boardSize, komi);
        } else {
            return mPlayModeConfig.mMaxFirstPlayout;
        }
    }

    /**
     * In rank mode the total limit is the first-playout limit scaled by a boardSize factor and a
     * komi factor; any other mode returns mMaxTotalPlayout.
     */
    public int getPlayModeMaxTotalPlayout(int boardSize, int komi) {
        if (isRankMode()) {
            int i = mPlayModeConfig.mDifficulty;
            float r = 1f;
            // boardSize bands: above 240 gives 4, 181 to 240 gives 5, 121 to 180 gives 6, 61 to
            // 120 gives 4, 31 to 60 gives 2, and 30 or less keeps 1.
            if (boardSize > 240) {
                r *= 4f;
            } else if (boardSize > 180) {
                r *= 5f;
            } else if (boardSize > 120) {
                r *= 6f;
            } else if (boardSize > 60) {
                r *= 4f;
            } else if (boardSize > 30) {
                r *= 2f;
            }
            // komi up to 9 multiplies by 3, 10 to 11 by 2.5, 12 to 13 by 2, and komi above 13 adds
            // no factor.
            if (komi <= 9) {
                r *= 3f;
            } else if (komi <= 11) {
                r *= 2.5f;
            } else if (komi <= 13) {
                r *= 2f;
            }
            // Example: boardSize 361 and komi 7 give 4 × 3 = 12, so a computeLimit result of 500
            // becomes 6000; the float product is rounded to the nearest int.
            r *= KataWeightConfig.computeLimit(i, boardSize, komi);
            return kotlin.math.MathKt.roundToInt(r);
        } else {
            return mPlayModeConfig.mMaxTotalPlayout;
        }
    }

    /**
     * Rank mode builds a fresh config from the difficulty; otherwise the custom engine's config is
     * returned, or null when no custom engine is set.
     */
    public IConfig getPlayModeSelectConfig() {
        if (isRankMode()) {
            return KataWeightConfig.buildConfig(mPlayModeConfig.mDifficulty);
        } else if (mPlayModeConfig.mCustomEngine != null) {
            return mPlayModeConfig.mCustomEngine.getConfig();
        }
        return null;
    }

    /**
     * mPlayerColor uses 1 for black and -1 for white; any other value makes both isPlayerBlack and
     * isPlayerWhite false.
     */
    public boolean isPlayerBlack() {
        return mPlayModeConfig.mPlayerColor == 1;
    }

    public boolean isPlayerWhite() {
        return mPlayModeConfig.mPlayerColor == -1;
    }

    /**
     * Only PLAY_MODE_RANK and PLAY_MODE_CUSTOM are tested, so another mPlayMode value makes both
     * false, while getPlayModeSelectConfig and the playout getters treat it like custom mode.
     */
    public boolean isRankMode() {
        return mPlayModeConfig.mPlayMode == PlayModeConfig.PLAY_MODE_RANK;
    }

    public boolean isCustomMode() {
        return mPlayModeConfig.mPlayMode == PlayModeConfig.PLAY_MODE_CUSTOM;
    }

    @NonNull
    @Override
    public String toString() {
        return "GameConfig{" +
                "mPlayModeConfig=" + mPlayModeConfig +
                ", mAnalyseModeConfig=" + mAnalyseModeConfig +
                '}';
    }
}
