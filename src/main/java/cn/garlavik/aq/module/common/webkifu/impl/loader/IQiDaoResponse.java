/*
 * Gson model for the 爱棋道 game-detail reply: a top-level result object holds the SGF text and both
 * nicknames, which IQiDaoLoader.encode reads.
 */
package cn.garlavik.aq.module.common.webkifu.impl.loader;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * 爱棋道响应
 */
public final class IQiDaoResponse implements Serializable {

    @SerializedName("result")
    private IQiDaoResult result;

    public final IQiDaoResult getResult() {
        return this.result;
    }

    public static final class IQiDaoResult implements Serializable {

        @SerializedName("sgf")
        private String sgf;

        @SerializedName("blackNickname")
        private String blackNickname;

        /**
         * Bound to the JSON key whiteNickname; the capital N in the Java name plays no part in the
         * mapping.
         */
        @SerializedName("whiteNickname")
        private String whiteNickName;

        public final String getBlackNickname() {
            return this.blackNickname;
        }

        public final String getSgf() {
            return this.sgf;
        }

        public final String getWhiteNickName() {
            return this.whiteNickName;
        }
    }
}
