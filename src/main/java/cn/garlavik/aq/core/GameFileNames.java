/*
 * Builds names for saved games and records, and writes SGF files. buildFileName picks a base from
 * an original file name, from the event and player names, or from the app name, then appends a
 * yyMMdd_HHmmss timestamp. buildSgfFileName and getFilePath feed it from SGF properties or dialog
 * input, and save writes the game to such a path. buildRecordTitle instead joins players, time,
 * game name and result with "#". While the session is in state 1 (play mode), it substitutes "you"
 * and the computer label for the player names.
 */
package cn.garlavik.aq.core;

import app.game.SgfGame;

import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import app.prefs.ResourceUtils;

import kotlin.text.StringsKt;

import app.client.CommonUtilsKt;

/**
 * 对局文件名生成工具。
 */
public abstract class GameFileNames {

    /**
     * GN, PB and PW are read as event, black and white; a null sgf passes null for all three,
     * which leads to the app-name base unless originalSgf is set.
     */
    public static final String buildSgfFileName(SgfGame sgf, String originalSgf) {
        String fileName = buildFileName(originalSgf,
                sgf != null ? sgf.getProperty("GN") : null,
                sgf != null ? sgf.getProperty("PB") : null,
                sgf != null ? sgf.getProperty("PW") : null);
        return fileName;
    }

    public static final String buildRecordTitle(GameController facade) {
        // boardSize holds getResult and moveCount holds getGameName. The title ends with the
        // game name and then the result.
        String boardSize = StringsKt.replace(facade.getResult(), "#", "_", false);
        String moveCount = StringsKt.replace(facade.getGameName(), "#", "_", false);
        String playerName = facade.getBlackName();
        String playerName1 = facade.getWhiteName();
        // Only a session in play mode (isThinking, state 1) replaces the stored names; otherwise
        // the controller's black and white names are used as they are.
        GameSession session = facade.gameState;
        if (session.isThinking()) {
            String playerName2;
            GameConfig engineName = session.config;
            if (engineName.isRankMode()) {
                Pattern pattern = ResourceUtils.replacedChars;
                AhQGoApplication application = AhQGoApplication.instance;
                String[] difficulties = CommonUtilsKt.getGlobalApp().getResources().getStringArray(R.array.difficulty_lite);
                // In rank mode the engine label is the difficulty_lite entry at mDifficulty, so
                // mDifficulty must be a valid index into that array.
                playerName2 = difficulties[session.config.mPlayModeConfig.mDifficulty];
            } else {
                Engine customEngine = engineName.mPlayModeConfig.mCustomEngine;
                if (customEngine != null) {
                    playerName2 = customEngine.getName();
                    if (playerName2 == null) {
                        playerName2 = "";
                    }
                } else {
                    playerName2 = "";
                }
            }
            // Self-play labels both sides as the computer; otherwise the side matching
            // mPlayerColor (1 black, -1 white) becomes "you" and the other the computer, and any
            // other color keeps the stored names.
            if (session.config.mPlayModeConfig.isSelfPlayType()) {
                playerName = ResourceUtils.getFormattedString(R.string.computer, playerName2);
                playerName1 = ResourceUtils.getFormattedString(R.string.computer, playerName2);
            } else {
                byte playerColor = session.config.mPlayModeConfig.mPlayerColor;
                if (playerColor == (byte) 1) {
                    playerName = ResourceUtils.getStringById(R.string.you);
                    playerName1 = ResourceUtils.getFormattedString(R.string.computer, playerName2);
                } else if (playerColor == (byte) -1) {
                    playerName = ResourceUtils.getFormattedString(R.string.computer, playerName2);
                    playerName1 = ResourceUtils.getStringById(R.string.you);
                }
            }
        }

        // 结合当前时间：
        String sdfText = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // "#" separates the fields, so each part has its own "#" turned into "_" before joining,
        // in the order black, white, timestamp, game name, result.
        return ResourceUtils.sanitize(StringsKt.replace(playerName, "#", "_", false) + "#" + StringsKt.replace(playerName1, "#", "_", false) + "#"
                + sdfText + "#" + moveCount + "#" + boardSize);
    }

    public static final String buildFileName(String originalSgf, String event, String black, String white) {
        String currentTime = new SimpleDateFormat("yyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // A supplied original SGF path takes priority. Its file name, passed through StringsKt.substringBeforeLast with
        // ".", is followed by "_" and the timestamp.
        if (originalSgf != null && !StringsKt.isBlank(originalSgf)) {
            String fileName = new File(originalSgf).getName();
            // Example: dir/game.sgf gives "game" followed by "_" and the timestamp, and a name
            // with no dot is kept whole; this branch does not pass through sanitize.
            String baseName = StringsKt.substringBeforeLast(fileName, ".", fileName);
            return baseName + "_" + currentTime;
        } else {
            String eventName;
            String blackName;
            String whiteName;
            if (event != null) {
                eventName = StringsKt.trim(event).toString();
            } else {
                eventName = null;
            }
            if (black != null) {
                blackName = StringsKt.trim(black).toString();
            } else {
                blackName = null;
            }
            if (white != null) {
                whiteName = StringsKt.trim(white).toString();
            } else {
                whiteName = null;
            }

            // A side counts only when it passes the StringsKt.isBlank check and differs from the localized
            // black or white label. One such side is enough to use both names.
            boolean hasPlayerNames = blackName != null && !StringsKt.isBlank(blackName) && !blackName.equals(ResourceUtils.getStringById(R.string.black))
                    || whiteName != null && !StringsKt.isBlank(whiteName) && !whiteName.equals(ResourceUtils.getStringById(R.string.white));
            boolean eventFlag = true;

            if (eventName == null || StringsKt.isBlank(eventName)) {
                eventFlag = false;
            }

            String currentFileName;
            if (hasPlayerNames) {
                // A missing side drops out, so black A and white B give "A-B", and with event Cup
                // the base becomes "Cup_A-B"; a blank but non-null side still takes part, giving a
                // base such as "-B" before sanitize.
                String players = blackName == null ? whiteName : whiteName == null ? blackName : blackName + "-" + whiteName;
                if (eventFlag) {
                    currentFileName = eventName + "_" + players;
                } else {
                    currentFileName = players;
                }
            } else if (eventFlag) {
                currentFileName = eventName;
            } else {
                // With no event and no qualifying player names, the app name becomes the base.
                currentFileName = CommonUtilsKt.getAppName();
            }

            // Only the chosen base is sanitized; the timestamp is appended afterwards.
            return ResourceUtils.sanitize(currentFileName) + "_" + currentTime;
        }
    }

    /**
     * The .sgf path named from event and players in dir (in the record's folder when dir is the path
     * of a record, as the save dialog's callers pass it), or in the game folder when dir is empty.
     */
    public static final String getFilePath(String dir, String event, String black, String white) {
        // An existing file path is replaced by its parent directory, and any other non-blank dir
        // is used as given; the name is always built from event and players, because originalSgf
        // is passed as null.
        String parent = dir == null || StringsKt.isBlank(dir) ? app.ui.StoragePaths.getDirPath(app.ui.StoragePaths.FILE_SYSTEM_DIR_SGF) : new File(dir).isFile() ? new File(dir).getParent() : dir;
        return new File(parent, buildFileName(null, event, black, white) + ".sgf").getPath();
    }

    /** Writes the game to path and tells the user whether it was saved; returns whether it was. */
    public static final boolean save(android.app.Activity activity, SgfGame game, String path) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                // Parent directories are created first so that a path in a new folder can be
                // written; a RuntimeException from any step in this block shows the failure toast
                // instead of propagating.
                parent.mkdirs();
            }
            app.game.SgfConverter.saveToFile(game, file);
            util.ToastUtil.INSTANCE.showIn(activity, R.string.toast_save_success);
            return true;
        } catch (RuntimeException e) {
            util.ToastUtil.INSTANCE.showIn(activity, R.string.toast_save_failed);
            return false;
        }
    }
}
