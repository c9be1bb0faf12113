/*
 * Gson model for a 新博 reply carrying the game record under pu, both player names and the board
 * size.
 */
package cn.garlavik.aq.module.common.webkifu.impl.loader;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 新博响应
 */
public final class XinBoSGFResponse implements Serializable {

    @SerializedName("pu")
    private String pu;

    @SerializedName("blackname")
    private String blackname;

    @SerializedName("whitename")
    private String whitename;

    @SerializedName("board_size")
    private final int boardSize;

    /**
     * Gson calls this no-argument constructor, so a reply without board_size keeps 19.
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
