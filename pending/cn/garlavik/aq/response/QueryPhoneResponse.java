package cn.garlavik.aq.response;

import java.io.Serializable;

import z8.b;

public final class QueryPhoneResponse implements Serializable {
    @b("phone")
    private String phone = "";

    public final String getPhone() { return phone; }

    @Override
    public final String toString() {
        return "QueryPhoneResponse(phone='" + phone + "')";
    }
}
