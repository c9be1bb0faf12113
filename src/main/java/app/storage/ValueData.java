/*
 * Result record with code, expiry and a serializable value. kind records which constructor ran: 0
 * for the no-argument one, where value is a String, and 1 for the URL one. Only kind 0 gets the
 * custom toString.
 */
package app.storage;

import java.io.Serializable;
import java.net.URL;

public final class ValueData {
    public final int kind;
    public int code;
    public long expired;
    public Serializable value;

    public ValueData() {
        kind = 0;
    }

    public ValueData(int code, URL value, long expired) {
        kind = 1;
        this.code = code;
        this.value = value;
        this.expired = expired;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "ValueData{value='" + (String) value + "', code=" + code + ", expired=" + expired + "}";
            default:
                return super.toString();
        }
    }
}
