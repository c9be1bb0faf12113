/*
 * Holds one selectable weight entry read from JSON, with an optional description that is used only
 * for display text.
 */
package cn.garlavik.aq.core.engine.kata;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class KataWeight implements Serializable {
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
        // With a non-empty description the label is "name (description)". Otherwise it is the name
        // alone, or "" if the name was set to null.
        if (description != null) {
            if (description.length() != 0) {
                return this.name + " (" + this.description + ")";
            }
        }
        return this.name != null ? this.name : "";
    }
}
