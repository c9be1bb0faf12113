package cn.garlavik.aq.module.common.webkifu.impl.loader;

import java.io.Serializable;

import serialization.JsonKey;

/**
 * 新博响应
 */
public final class XinBoSGFResponse implements Serializable {

    @JsonKey("pu")
    private String pu;

    @JsonKey("blackname")
    private String blackname;

    @JsonKey("whitename")
    private String whitename;

    @JsonKey("board_size")
    private final int boardSize;

    /**
     * board_size is final, so only this constructor and the JSON reader set it. 19 stays until a
     * parsed value replaces it.
     */
    public XinBoSGFResponse() {
        this.boardSize = 19;
    }

    public final String getBlackname() {
        return this.blackname;
    }

    public final int getBoardSize() {
        return this.boardSize;
    }

    public final String getPu() {
        return this.pu;
    }

    public final String getWhitename() {
        return this.whitename;
    }
}
