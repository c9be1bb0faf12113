/*
 * Gson model for a prediction reply; code, msg and data default to "" when their keys are absent,
 * and only data has a getter.
 */
package cn.garlavik.aq.module.guess;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Pro PredictGame Response
 */
public final class ProPredictGameResponse implements Serializable {

    @SerializedName("code")
    private String code = "";

    @SerializedName("msg")
    private String msg = "";

    @SerializedName("data")
    private String data = "";

    public final String getData() {
        return this.data;
    }
}
