/*
 * Stores the settings for running a local engine: weight path and backup path, thread count, PDA,
 * engine kind and wide-root noise. It is serialized by Gson under the listed names. Value equality
 * and cloning let a copy be edited and then compared against the stored original.
 */
package cn.garlavik.aq.core.engine.kata.local;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import cn.garlavik.aq.core.IConfig;

import java.io.File;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

@Keep
public class LocalKataConfig implements IConfig {
    /**
     * KataGo
     */
    public static final int ENGINE_KATA = 0;
    /**
     * KataGo Accel
     */
    public static final int ENGINE_KATA_ACCEL = 1;
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 43L;

    @SerializedName("Weight")
    public String mWeight;
    @SerializedName("WeightBackup")
    public String mWeightBackup;
    /**
     * Defaults to 2 threads when neither a constructor call nor the JSON sets it.
     */
    @SerializedName("Thread")
    public int mThread = 2;
    @SerializedName("PDA")
    public float mPDA;
    /**
     * Holds ENGINE_KATA or ENGINE_KATA_ACCEL; a fresh instance starts with ENGINE_KATA.
     */
    @SerializedName("Engine")
    public int mEngine = ENGINE_KATA;
    @SerializedName("WideRootNoise")
    public float mWideRootNoise = 0.04f;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LocalKataConfig that = (LocalKataConfig) o;
        // mWeightBackup is left out here, so configs that differ only in the backup path compare
        // equal. hashCode leaves it out as well, which keeps the two consistent.
        return mThread == that.mThread && Float.compare(that.mPDA, mPDA) == 0 && mEngine == that.mEngine && Float.compare(that.mWideRootNoise, mWideRootNoise) == 0 && Objects.equals(mWeight, that.mWeight);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mWeight, mThread, mPDA, mEngine, mWideRootNoise);
    }

    @NonNull
    @Override
    public String toString() {
        // mWeight may be null here, and new File(null) throws NullPointerException. Only the
        // file name of the weight path is shown.
        return "Weight:" + (mWeight == null ? null : new File(mWeight).getName()) + " Thread:" + mThread + " PDA:" + mPDA + " Engine:" + mEngine + " WideRootNoise:" + mWideRootNoise;
    }

    @NonNull
    @Override
    public LocalKataConfig clone() throws CloneNotSupportedException {
        // Object.clone copies each field. All fields are primitives or immutable strings, so the
        // copy shares no mutable state with the original.
        return (LocalKataConfig) super.clone();
    }

}
