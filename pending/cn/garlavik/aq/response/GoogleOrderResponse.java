package cn.garlavik.aq.response;

import java.io.Serializable;

import z8.b;

public final class GoogleOrderResponse implements Serializable {
    @b("trade_no")
    private String tradeNo;

    public final String getTradeNo() { return tradeNo; }

    @Override
    public final String toString() {
        return "GoogleOrderResponse(tradeNo=" + tradeNo + ")";
    }
}
