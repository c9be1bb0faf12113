package cynonex;

/**
 * Companion of {@link cn.garlavik.aq.module.cynonex.CynoNexConfig}. The config's only static
 * value, its serialVersionUID, stays private in the config class, so this has no members.
 */
public final class CynoNexConfigCompanion {
}
