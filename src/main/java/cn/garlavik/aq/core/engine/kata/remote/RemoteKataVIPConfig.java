/*
 * Stores connection details for a dedicated remote engine: port, device name, secret, access key
 * and instance id, all kept as strings. Gson maps each under the listed names. Equality and
 * hashing cover all five fields, and clone yields an independent copy for editing.
 */
package cn.garlavik.aq.core.engine.kata.remote;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.garlavik.aq.core.IConfig;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

@Keep
public class RemoteKataVIPConfig implements IConfig {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 42L;


    /**
     * 端口号
     */
    @SerializedName("Port")
    public String mPort;

    /**
     * 设备名称
     */
    @SerializedName("Device")
    public String mDevice;

    /**
     * 密钥
     */
    @SerializedName("Secret")
    public String mSecret;

    /**
     * AccessKey
     */
    @SerializedName("AccessKey")
    public String mAccessKey;

    /**
     * InstanceId
     */
    @SerializedName("InstanceId")
    public String mInstanceId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoteKataVIPConfig that = (RemoteKataVIPConfig) o;
        // Equal only when all five strings match; null equals null through Objects.equals.
        return Objects.equals(mPort, that.mPort) && Objects.equals(mDevice, that.mDevice) && Objects.equals(mSecret, that.mSecret) && Objects.equals(mAccessKey, that.mAccessKey) && Objects.equals(mInstanceId, that.mInstanceId);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal configs always share a hash.
        return Objects.hash(mPort, mDevice, mSecret, mAccessKey, mInstanceId);
    }

    @NonNull
    @Override
    public String toString() {
        // Lists every field by name in quotes, and a null field prints as 'null'.
        return "RemoteKataVIPConfig{" + "mPort='" + mPort + '\'' + ", mDevice='" + mDevice + '\'' + ", mSecret='" + mSecret + '\'' + ", mAccessKey='" + mAccessKey + '\'' + ", mInstanceId='" + mInstanceId + '\'' + '}';
    }

    @NonNull
    @Override
    public RemoteKataVIPConfig clone() throws CloneNotSupportedException {
        // Object.clone copies the five string references. Strings are immutable, so the clone and
        // the original never affect each other.
        return (RemoteKataVIPConfig) super.clone();
    }
}
