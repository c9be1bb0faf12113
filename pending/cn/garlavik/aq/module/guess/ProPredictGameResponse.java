package cn.garlavik.aq.module.guess;

import java.io.Serializable;

import serialization.JsonKey;

/**
 * Pro PredictGame Response
 */
public final class ProPredictGameResponse implements Serializable {

    /**
     * All three fields start as empty strings, and only data has a getter.
     */
    @JsonKey("code")
    private String code = "";

    @JsonKey("msg")
    private String msg = "";

    @JsonKey("data")
    private String data = "";

    public final String getData() {
        return this.data;
    }
}
