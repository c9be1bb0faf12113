/*
 * Gson fills the activation code from the JSON key code; within this class only toString reads it.
 */
package cn.garlavik.aq.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class GoogleActivateResponse implements Serializable {
    @SerializedName("code")
    private String activeCode = "";

    @Override
    public final String toString() {
        return "GoogleActivateResponse(code='" + activeCode + "')";
    }
}
