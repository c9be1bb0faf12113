package app.pager;

/** The object that DeviceInfoProvider kind 10 (and unknown kinds) creates. */
public final class PagerHolder {
}
