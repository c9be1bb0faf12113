/*
 * Holds one selectable config entry read from JSON: a name, plus an optional description used only
 * in its display text.
 */
package cn.garlavik.aq.core.engine.kata;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class KataConfig implements Serializable {
    @SerializedName("name")
    private String name = "";

    @SerializedName("description")
    private String description;

    public final String getName() {
        return name;
    }

    public final void setName(String str) {
        this.name = str;
    }

    @Override
    public final String toString() {
        // A non-empty description gives "name (description)", e.g. name "a" and description "b"
        // give "a (b)". Otherwise only the name is shown, or "" when setName stored null.
        if (description != null) {
            if (description.length() != 0) {
                return this.name + " (" + this.description + ")";
            }
        }
        return this.name != null ? this.name : "";
    }
}
