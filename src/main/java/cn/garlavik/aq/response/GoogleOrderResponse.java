/*
 * Gson maps the JSON key trade_no to the trade number, which stays null when the key is absent.
 */
package cn.garlavik.aq.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class GoogleOrderResponse implements Serializable {
    @SerializedName("trade_no")
    private String tradeNo;

    public final String getTradeNo() { return tradeNo; }

    @Override
    public final String toString() {
        return "GoogleOrderResponse(tradeNo=" + tradeNo + ")";
    }
}
