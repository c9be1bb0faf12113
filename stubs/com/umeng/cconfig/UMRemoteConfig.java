/* Stand-in for UMeng remote config (com.umeng.cconfig), which no registry serves: no remote config is fetched; values come from a local map of defaults. */
package com.umeng.cconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote config without the remote side: a value is read from the local map of defaults. The app
 * sets no defaults and names no defaults file, so that map is empty and every key reads null,
 * which the callers take as "not configured".
 */
public final class UMRemoteConfig {
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    private UMRemoteConfig() {
    }

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The value held for this key, or null when none is held. */
    public String getConfigValue(String key) {
        return key == null ? null : defaults.get(key);
    }
}
