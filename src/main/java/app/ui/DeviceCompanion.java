package app.ui;

/** The companion object of cn.garlavik.aq.module.common.Device; it holds no members of its own. */
public final class DeviceCompanion {
}
