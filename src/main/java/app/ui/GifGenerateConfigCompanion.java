package app.ui;

/** The companion object of cn.garlavik.aq.module.common.GifGenerateConfig; it holds no members of its own. */
public final class GifGenerateConfigCompanion {
}
