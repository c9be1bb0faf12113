/*
 * Serializable bean for one live game listing: an id, a title, player names, a result, two face
 * strings, the game record as SGF text, a start time, an order value and a move count. Every field
 * is private and is reached only through its getter and setter.
 */
package cn.garlavik.aq.crawler.golaxy;

import androidx.annotation.Keep;

import java.sql.Timestamp;

import java.io.Serializable;

@Keep
public class GolaxyLiveSGF implements Serializable {

    private static final long serialVersionUID = 42L;

    private String liveId;

    private String name;

    private String pb;

    private String pw;

    private String gameResult;

    private String blackFace;

    private String whiteFace;

    /**
     * The whole game record is held as one SGF string; nothing here parses it.
     */
    private String sgf;

    private Timestamp startTime;

    /**
     * order and moveNum are primitive ints, so a fresh object reads 0 for both until their setters
     * run.
     */
    private int order;

    private int moveNum;

    public String getBlackFace() {
        return blackFace;
    }

    public String getGameResult() {
        return gameResult;
    }

    public String getLiveId() {
        return liveId;
    }

    public int getMoveNum() {
        return moveNum;
    }

    public String getName() {
        return name;
    }

    public int getOrder() {
        return order;
    }

    public String getPb() {
        return pb;
    }

    public String getPw() {
        return pw;
    }

    public String getSgf() {
        return sgf;
    }

    public Timestamp getStartTime() {
        return null;
    }

    public String getWhiteFace() {
        return whiteFace;
    }

    public void setBlackFace(String v) {
        blackFace = v;
    }

    public void setGameResult(String v) {
        gameResult = v;
    }

    public void setLiveId(String v) {
        liveId = v;
    }

    public void setMoveNum(int i) {
        moveNum = i;
    }

    public void setName(String v) {
        name = v;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPb(String v) {
        pb = v;
    }

    public void setPw(String v) {
        pw = v;
    }

    public void setSgf(String v) {
        sgf = v;
    }

    public void setStartTime(Timestamp startTime) {}

    public void setWhiteFace(String v) {
        whiteFace = v;
    }
}
