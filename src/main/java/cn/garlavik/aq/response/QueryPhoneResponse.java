/*
 * Gson maps the JSON key phone into this holder; getPhone returns it, or the initializer value
 * when the key is missing.
 */
package cn.garlavik.aq.response;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class QueryPhoneResponse implements Serializable {
    @SerializedName("phone")
    private String phone = "";

    public final String getPhone() { return phone; }

    @Override
    public final String toString() {
        return "QueryPhoneResponse(phone='" + phone + "')";
    }
}
