/*
 * Stores the account and engine choices for a remote engine service: user, password, platform,
 * engine, weight, config, extra data and a type code. Gson reads and writes it under the listed
 * names. Equality covers every field, and a clone gives an editable copy for comparison with the
 * stored one.
 */
package cn.garlavik.aq.core.engine.kata.remote;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.garlavik.aq.core.IConfig;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

@Keep
public class RemoteKataConfig implements IConfig {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 42L;

    /**
     * 未知
     */
    public static final int TYPE_UNKNOWN = 0;
    /**
     * 电脑
     */
    public static final int TYPE_PC = 1;
    /**
     * 智子
     */
    public static final int TYPE_ZHIZI = 2;
    /**
     * 银河
     */
    public static final int TYPE_GALAXY = 3;
    /**
     * 谷歌实验室
     */
    public static final int TYPE_COLAB = 4;

    /**
     * 用户名
     */
    @SerializedName("UserName")
    public String mUserName;

    /**
     * 密码
     */
    @SerializedName("Password")
    public String mPassword;

    /**
     * 平台
     */
    @SerializedName("Platform")
    public String mPlatform;

    /**
     * 引擎
     */
    @SerializedName("Engine")
    public String mEngine;

    /**
     * 权重
     */
    @SerializedName("Weight")
    public String mWeight;

    /**
     * 配置
     */
    @SerializedName("Config")
    public String mConfig;

    /**
     * 额外数据
     */
    @SerializedName("Extra")
    public String mExtra;

    /**
     * 类型
     */
    @SerializedName("Type")
    public int mType = TYPE_UNKNOWN;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RemoteKataConfig that = (RemoteKataConfig) o;
        // Every stored field takes part, including the password and extra data. Two configs for
        // the same account with different weights are therefore unequal. hashCode hashes the same
        // eight fields.
        return mType == that.mType && Objects.equals(mUserName, that.mUserName) && Objects.equals(mPassword, that.mPassword) && Objects.equals(mPlatform, that.mPlatform) && Objects.equals(mWeight, that.mWeight) && Objects.equals(mEngine, that.mEngine) && Objects.equals(mConfig, that.mConfig) && Objects.equals(mExtra, that.mExtra);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUserName, mPassword, mPlatform, mWeight, mEngine, mConfig, mExtra, mType);
    }

    @NonNull
    @Override
    public String toString() {
        // The label uses only platform and user, e.g. platform "p" and user "u" give "p - u"; a
        // null field prints as "null".
        return mPlatform + " - " + mUserName;
    }

    @NonNull
    @Override
    public RemoteKataConfig clone() throws CloneNotSupportedException {
        // The copy is field by field, and every field is an int or an immutable string, so editing
        // the copy cannot change the original.
        return (RemoteKataConfig) super.clone();
    }
}
