package app.factory;

/** The object that DeviceInfoProvider kind 8 creates. */
public final class FactoryHelper {
}
