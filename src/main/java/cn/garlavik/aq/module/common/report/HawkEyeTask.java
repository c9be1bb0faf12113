/*
 * Represents one analysis job for a game-record file, identified by its file path and timestamp.
 * Gson serializes these two values together with cached game metadata, while the two parsers are
 * transient and are rebuilt on demand. Each metadata getter reads the SGF game only when its field
 * is null and then caches the value, so a deserialized task with its metadata filled in never has
 * to create the parser. getGame and every status method call initParser first, and
 * initReportParser runs only once analysis is done or after save clears it.
 */
package cn.garlavik.aq.module.common.report;

import android.text.TextUtils;

import app.game.SgfGame;
import app.hawkeye.AnalysisTask;
import app.hawkeye.GameAnalyser;

import com.bumptech.glide.d_2;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public class HawkEyeTask implements Serializable {

  @SerializedName("File")
  public String mFile;
  @SerializedName("Timestamp")
  public long mTimestamp;
  @SerializedName("GameName")
  private String mGameName;
  @SerializedName("BlackName")
  private String mBlackName;
  @SerializedName("WhiteName")
  private String mWhiteName;
  @SerializedName("BoardSize")
  private Integer mBoardSize;
  @SerializedName("Date")
  private String mDate;
  @SerializedName("Komi")
  private Float mKomi;
  @SerializedName("Result")
  private String mResult;
  @SerializedName("Rule")
  private String mRule;
  // 解析器
  public transient AnalysisTask parser;
  /**
   * Built by initReportParser from the current game and set back to null by save, so the next
   * build analyses the saved tree.
   */
  public transient GameAnalyser reportParser;

  public HawkEyeTask(String file, long timestamp) {
    mFile = file;
    mTimestamp = timestamp;
  }

  public final void initParser() {
    if (parser == null) {
      parser = new AnalysisTask(this);
    }
  }

  public final void initReportParser() {
    if (reportParser == null) {
      reportParser = new GameAnalyser();
      reportParser.analyse(getGame());
    }
  }

  public final String getBlackName() {
    // A property missing from the game stays null, so the game is read again on every call.
    if (mBlackName == null) {
      mBlackName = getGame().getProperty("PB");
    }
    return mBlackName;
  }

  public final int getBoardSize() {
    if (mBoardSize == null) {
      mBoardSize = getGame().getBoardSize();
    }
    return mBoardSize;
  }

  public final String getDate() {
    if (mDate == null) {
      mDate = getGame().getProperty("DT");
    }
    return mDate;
  }

  /**
   * Identity depends only on the file path and the timestamp; metadata and parser state are
   * ignored, which keeps equals consistent with hashCode.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    HawkEyeTask that = (HawkEyeTask) o;
    return mTimestamp == that.mTimestamp && Objects.equals(mFile, that.mFile);
  }

  public final String getGameName() {
    if (mGameName == null) {
      mGameName = getGame().getProperty("GN");
      if (TextUtils.isEmpty(mGameName)) {
        // 没有棋谱名时使用去掉目录和扩展名的文件名
        String name = mFile;
        // mFile must not be null here, because name.length() is called on it directly.
        boolean blank = true;
        for (int i = 0; i < name.length(); i++) {
          if (!Character.isWhitespace(name.charAt(i))) {
            blank = false;
            break;
          }
        }
        if (blank) {
          name = "";
        } else {
          int dotIndex = name.lastIndexOf('.');
          int separatorIndex = name.lastIndexOf(File.separator);
          // Examples with "/" as the separator: "/sd/go/g1.sgf" gives "g1", "g1.sgf" gives "g1",
          // and "/a.b/g1" gives "g1", because a dot that comes before the last separator is
          // ignored.
          if (separatorIndex == -1) {
            if (dotIndex != -1) {
              name = name.substring(0, dotIndex);
            }
          } else if (dotIndex != -1 && separatorIndex <= dotIndex) {
            name = name.substring(separatorIndex + 1, dotIndex);
          } else {
            name = name.substring(separatorIndex + 1);
          }
        }
        mGameName = name;
      }
    }
    return mGameName;
  }

  public final float getKomi() {
    if (mKomi == null) {
      mKomi = getGame().getKomi();
    }
    return mKomi;
  }

  public final String getResult() {
    if (mResult == null) {
      mResult = getGame().getProperty("RE");
    }
    return mResult;
  }

  @Override
  public final int hashCode() {
    return Objects.hash(mFile, mTimestamp);
  }

  public final String getRule() {
    if (mRule == null) {
      mRule = getGame().getRule();
    }
    return mRule;
  }

  public final SgfGame getGame() {
    initParser();
    return parser.board;
  }

  public final String getWhiteName() {
    if (mWhiteName == null) {
      mWhiteName = getGame().getProperty("PW");
    }
    return mWhiteName;
  }

  @Override
  public final String toString() {
    return "HawkEyeTask{" +
        "mFile='" + mFile + '\'' +
        ", mTimestamp=" + mTimestamp +
        '}';
  }

  public final boolean isDone() {
    initParser();
    // The task is done once the update count reaches the number of empty nodes; for example, 31
    // empty nodes and 31 updates give 0, which counts as done.
    return parser.emptyNodeCount - parser.updateCount <= 0;
  }

  public final boolean isRunning() {
    initParser();
    // All four checks must hold, so a missing engine, or one that is stopped or not sending,
    // counts as not running.
    return parser.engine != null &&
        parser.engine.isRunning() &&
        !parser.engine.enginesStopped() &&
        parser.engine.sending.get();
  }

  /** Loads the parsers off the UI thread before the task card is bound. */
  public final void update() {
    initParser();
    // The report is built only for finished analysis, because it analyses the game as it currently
    // stands.
    if (isDone()) {
      initReportParser();
    }
  }

  /** True when an analysis thread is still attached although it has stopped running. */
  public final boolean needsReset() {
    initParser();
    return parser.engine != null && parser.engine.stopped.get();
  }

  /** Drops the stopped analysis thread, so the card offers to analyse again. */
  public final void reset() {
    initParser();
    parser.engine = null;
  }

  public final void save() {
    initParser();
    AnalysisTask parser = this.parser;
    SgfGame board = parser.board;
    board.prepareForSave();
    // A failure while normalizing the tree is printed and ignored, so the game is still written
    // out.
    try {
      SgfGame.normalizeTree(board.root);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    d_2.D(board, d_2.a(parser.task.mFile));
    // After writing, the analysis returns to the root and the counters restart; for example, with
    // 30 nodes emptyNodeCount becomes 31 and updateCount becomes 0, so isDone reports false until
    // the updates catch up.
    parser.analyser.goToNode(board.root);
    parser.emptyNodeCount = parser.nodes.size() + 1;
    parser.updateCount = 0;
    reportParser = null;
  }

  public final void setKomi(float komi) {
    // The cached field and the game are updated together so that later getKomi calls and the game
    // agree.
    mKomi = komi;
    getGame().setKomi(komi);
  }

  public final void setRule(String rule) {
    // This mirrors setKomi: the cached rule and the game's own rule are updated together.
    mRule = rule;
    getGame().setRule(rule);
  }
}
