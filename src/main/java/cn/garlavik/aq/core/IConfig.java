package cn.garlavik.aq.core;

import java.io.Serializable;

/**
 * The saved settings of one engine: LocalLeelaConfig, LocalKataConfig, RemoteLeelaConfig,
 * RemoteKataConfig or RemoteKataVIPConfig. Configs are stored with the engine list (Gson, with the
 * concrete class recorded beside the fields) and compared with equals to find the engine in use.
 * Every field is a String or a primitive, so a clone is a full copy.
 */
public interface IConfig extends Serializable, Cloneable {
    IConfig clone() throws CloneNotSupportedException;
}
