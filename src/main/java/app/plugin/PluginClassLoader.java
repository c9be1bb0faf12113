/*
 * Loads classes from the dex files at dexPath, passing every constructor argument unchanged to
 * DexClassLoader and adding nothing else.
 */
package app.plugin;

import dalvik.system.DexClassLoader;

/**
 * 基于 DexClassLoader 的类加载器
 */
public final class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(String dexPath, String optimizedDexDir, String librarySearchPath,
                      ClassLoader parent) {
        super(dexPath, optimizedDexDir, librarySearchPath, parent);
    }
}
