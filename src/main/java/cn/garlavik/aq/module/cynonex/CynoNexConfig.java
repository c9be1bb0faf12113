/*
 * Holds the settings for a game in which each colour has its own engine and limits: think time,
 * minimum play interval, MaxFirstPo, MaxTotalPo, patch flag and style. It also holds the shared
 * board size, handicap, komi, rule, and the resign and heat-map switches. The constructor fills
 * the defaults, and plain getters and setters expose each field. Because it is Serializable, an
 * instance can be written and read as one object with Java serialization.
 */
package cn.garlavik.aq.module.cynonex;

import androidx.annotation.Keep;

import cynonex.CynoNexConfigCompanion;

import cn.garlavik.aq.module.common.Engine;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class CynoNexConfig implements Serializable {

    public static final CynoNexConfigCompanion Companion = new CynoNexConfigCompanion();

    /**
     * Must stay 94 for previously serialized configs to load; any other value makes Java
     * deserialization reject them with InvalidClassException.
     */
    private static final long serialVersionUID = 94;

    /**
     * Black-side limits. The white fields below mirror them one for one in separate fields, so
     * changing one colour never alters the other.
     */
    private int blackMaxFirstPo;
    private int blackMaxThinkTime;
    private int blackMaxTotalPo;
    private int blackMinPlayInterval;
    private boolean blackPatch;
    private int blackStyle;
    private int boardSize;
    private boolean allowResign;
    /**
     * Both engines start null because the constructor leaves them unset.
     */
    private Engine blackEngine;
    private Engine whiteEngine;
    private int handicap;
    private float komi;
    private String rule;
    private boolean showHeatMap;
    private int whiteMaxFirstPo;
    private int whiteMaxThinkTime;
    private int whiteMaxTotalPo;
    private int whiteMinPlayInterval;
    private boolean whitePatch;
    private int whiteStyle;

    /**
     * Defaults: each colour gets think time 10, play interval 1, MaxFirstPo 10000 and MaxTotalPo
     * 100000; the board is 19, komi 7.5, the rule "chinese", and resign and heat map are on.
     * Unlisted fields keep Java defaults: handicap 0, styles 0, patches false, engines null.
     */
    public CynoNexConfig() {
        this.blackMaxThinkTime = 10;
        this.blackMinPlayInterval = 1;
        this.blackMaxFirstPo = 10000;
        this.blackMaxTotalPo = 100000;
        this.whiteMaxThinkTime = 10;
        this.whiteMinPlayInterval = 1;
        this.whiteMaxFirstPo = 10000;
        this.whiteMaxTotalPo = 100000;
        this.boardSize = 19;
        this.komi = 7.5f;
        this.rule = "chinese";
        this.allowResign = true;
        this.showHeatMap = true;
    }

    public final boolean getAllowResign() {
        return this.allowResign;
    }

    public final Engine getBlackEngine() {
        return this.blackEngine;
    }

    public final int getBlackMaxFirstPo() {
        return this.blackMaxFirstPo;
    }

    public final int getBlackMaxThinkTime() {
        return this.blackMaxThinkTime;
    }

    public final int getBlackMaxTotalPo() {
        return this.blackMaxTotalPo;
    }

    public final int getBlackMinPlayInterval() {
        return this.blackMinPlayInterval;
    }

    public final boolean getBlackPatch() {
        return this.blackPatch;
    }

    public final int getBlackStyle() {
        return this.blackStyle;
    }

    public final int getBoardSize() {
        return this.boardSize;
    }

    public final int getHandicap() {
        return this.handicap;
    }

    public final float getKomi() {
        return this.komi;
    }

    public final String getRule() {
        return this.rule;
    }

    public final boolean getShowHeatMap() {
        return this.showHeatMap;
    }

    public final Engine getWhiteEngine() {
        return this.whiteEngine;
    }

    public final int getWhiteMaxFirstPo() {
        return this.whiteMaxFirstPo;
    }

    public final int getWhiteMaxThinkTime() {
        return this.whiteMaxThinkTime;
    }

    public final int getWhiteMaxTotalPo() {
        return this.whiteMaxTotalPo;
    }

    public final int getWhiteMinPlayInterval() {
        return this.whiteMinPlayInterval;
    }

    public final boolean getWhitePatch() {
        return this.whitePatch;
    }

    public final int getWhiteStyle() {
        return this.whiteStyle;
    }

    public final void setAllowResign(boolean allowResign) {
        this.allowResign = allowResign;
    }

    /**
     * The engine setters accept null, unlike setRule.
     */
    public final void setBlackEngine(Engine engine) {
        this.blackEngine = engine;
    }

    public final void setBlackMaxFirstPo(int blackMaxFirstPo) {
        this.blackMaxFirstPo = blackMaxFirstPo;
    }

    public final void setBlackMaxThinkTime(int blackMaxThinkTime) {
        this.blackMaxThinkTime = blackMaxThinkTime;
    }

    public final void setBlackMaxTotalPo(int blackMaxTotalPo) {
        this.blackMaxTotalPo = blackMaxTotalPo;
    }

    public final void setBlackMinPlayInterval(int blackMinPlayInterval) {
        this.blackMinPlayInterval = blackMinPlayInterval;
    }

    public final void setBlackPatch(boolean blackPatch) {
        this.blackPatch = blackPatch;
    }

    public final void setBlackStyle(int blackStyle) {
        this.blackStyle = blackStyle;
    }

    public final void setBoardSize(int boardSize) {
        this.boardSize = boardSize;
    }

    public final void setHandicap(int handicap) {
        this.handicap = handicap;
    }

    public final void setKomi(float komi) {
        this.komi = komi;
    }

    /**
     * The only setter that rejects null: passing null throws, so rule cannot be set to null
     * through this method.
     */
    public final void setRule(String rule) {
        Intrinsics.checkNotNullParameter(rule, "<set-?>");
        this.rule = rule;
    }

    public final void setShowHeatMap(boolean showHeatMap) {
        this.showHeatMap = showHeatMap;
    }

    public final void setWhiteEngine(Engine engine) {
        this.whiteEngine = engine;
    }

    public final void setWhiteMaxFirstPo(int whiteMaxFirstPo) {
        this.whiteMaxFirstPo = whiteMaxFirstPo;
    }

    public final void setWhiteMaxThinkTime(int whiteMaxThinkTime) {
        this.whiteMaxThinkTime = whiteMaxThinkTime;
    }

    public final void setWhiteMaxTotalPo(int whiteMaxTotalPo) {
        this.whiteMaxTotalPo = whiteMaxTotalPo;
    }

    public final void setWhiteMinPlayInterval(int whiteMinPlayInterval) {
        this.whiteMinPlayInterval = whiteMinPlayInterval;
    }

    public final void setWhitePatch(boolean whitePatch) {
        this.whitePatch = whitePatch;
    }

    public final void setWhiteStyle(int whiteStyle) {
        this.whiteStyle = whiteStyle;
    }
}
