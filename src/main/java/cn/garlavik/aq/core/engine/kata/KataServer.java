/*
 * Describes what a server offers, as read from JSON: a version, default weight, name and config
 * identifiers, and lists of supported weights, names and configs. Gson builds it through the
 * no-argument constructor, so a payload that omits a list key still leaves that list empty, not
 * null.
 */
package cn.garlavik.aq.core.engine.kata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class KataServer implements Serializable {
    @SerializedName("serverVersion")
    private String version = "";

    @SerializedName("defaultKataWeight")
    private String defaultKataWeight;

    @SerializedName("defaultKataName")
    private String defaultKataName;

    @SerializedName("defaultKataConfig")
    private String defaultKataConfig;

    @SerializedName("supportKataWeights")
    private List<KataWeight> supportKataWeights = new ArrayList<>();

    @SerializedName("supportKataNames")
    private List<KataName> supportKataNames = new ArrayList<>();

    @SerializedName("supportKataConfigs")
    private List<KataConfig> supportKataConfigs = new ArrayList<>();

    /**
     * Returns the stored list itself as a raw List, not a copy, so any change a caller makes
     * alters this object.
     */
    public final List getSupportKataWeights() {
        return this.supportKataWeights;
    }

    public final List getSupportKataNames() {
        return this.supportKataNames;
    }

    public final List getSupportKataConfigs() {
        return this.supportKataConfigs;
    }
}
