/*
 * Holds one selectable name entry read from JSON, with an optional description that is used only
 * when it is shown as text.
 */
package cn.garlavik.aq.core.engine.kata;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class KataName implements Serializable {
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
        // An empty or null description falls through to the bare name. A null name, which setName
        // allows, becomes "".
        if (description != null) {
            if (description.length() != 0) {
                return this.name + " (" + this.description + ")";
            }
        }
        return this.name != null ? this.name : "";
    }
}
