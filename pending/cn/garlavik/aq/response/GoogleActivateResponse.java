package cn.garlavik.aq.response;

import java.io.Serializable;

import z8.b;

public final class GoogleActivateResponse implements Serializable {
    @b("code")
    private String activeCode = "";

    @Override
    public final String toString() {
        return "GoogleActivateResponse(code='" + activeCode + "')";
    }
}
