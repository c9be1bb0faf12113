package cn.garlavik.aq.core.engine.kata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import z8.b;

/**
 * The three lists start empty, so a freshly constructed server has no supported entries.
 */
public final class KataServer implements Serializable {
    @b("serverVersion")
    private String version = "";

    @b("defaultKataWeight")
    private String defaultKataWeight;

    @b("defaultKataName")
    private String defaultKataName;

    @b("defaultKataConfig")
    private String defaultKataConfig;

    @b("supportKataWeights")
    private List<KataWeight> supportKataWeights = new ArrayList<>();

    @b("supportKataNames")
    private List<KataName> supportKataNames = new ArrayList<>();

    @b("supportKataConfigs")
    private List<KataConfig> supportKataConfigs = new ArrayList<>();

    /**
     * These getters return the internal lists themselves, not copies. A caller that modifies one
     * changes this server's state.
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
