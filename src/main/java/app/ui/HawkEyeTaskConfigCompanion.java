package app.ui;

/** The companion object of cn.garlavik.aq.module.common.HawkEyeTaskConfig; it holds no members of its own. */
public final class HawkEyeTaskConfigCompanion {
}
