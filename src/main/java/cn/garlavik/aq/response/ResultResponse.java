/*
 * Generic reply with a code and a data string, both filled by Gson from JSON keys of the same
 * names; setData lets callers overwrite the data after parsing.
 */
package cn.garlavik.aq.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class ResultResponse implements Serializable {
    @SerializedName("code")
    private String code = "";
    @SerializedName("data")
    private String data = "";

    public final String getCode() { return code; }
    public final String getData() { return data; }

    public final void setData(String str) {
        data = str;
    }

    @Override
    public final String toString() {
        return "ResultResponse(code='" + code + "', data='" + data + "')";
    }
}
