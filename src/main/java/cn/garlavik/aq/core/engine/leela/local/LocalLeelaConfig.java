/*
 * Holds the settings for an engine run on this device: a weight file path, a backup weight path, a
 * thread count and an engine kind, each stored under a fixed JSON key through Gson's
 * SerializedName. Equality and hashing use only the weight, thread and engine fields, so two
 * configs that differ only in mWeightBackup count as equal.
 */
package cn.garlavik.aq.core.engine.leela.local;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import cn.garlavik.aq.core.IConfig;

import java.io.File;
import java.util.Objects;

@Keep
public class LocalLeelaConfig implements IConfig {

    private static final long serialVersionUID = 43L;

    public static final int ENGINE_LEELAZ = 0;

    public static final int ENGINE_SAI = 1;

    public static final int ENGINE_LEELAZ_ACCEL = 2;

    @SerializedName("Weight")
    public String mWeight;

    @SerializedName("WeightBackup")
    public String mWeightBackup;

    @SerializedName("Thread")
    public int mThread;

    /**
     * A missing "Engine" key leaves 0, which is ENGINE_LEELAZ.
     */
    @SerializedName("Engine")
    public int mEngine = ENGINE_LEELAZ;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LocalLeelaConfig that = (LocalLeelaConfig) o;

        if (mThread != that.mThread) return false;
        if (mEngine != that.mEngine) return false;
        return Objects.equals(mWeight, that.mWeight);
    }

    @Override
    public int hashCode() {
        // The hash follows equals: a null weight counts as 0, then thread and engine are folded in
        // with 31, e.g. null weight, 4 threads, engine 1 gives (0*31+4)*31+1 = 125.
        int result = mWeight != null ? mWeight.hashCode() : 0;
        result = 31 * result + mThread;
        result = 31 * result + mEngine;
        return result;
    }

    @Override
    @NonNull
    public String toString() {
        // Only the weight's file name is printed, so "/w/best.gz" shows as "best.gz"; new File
        // rejects a null path, so mWeight must be set before this runs.
        return "Weight:" + new File(mWeight).getName() + " Thread:" + mThread + " Engine:" + mEngine;
    }

    @NonNull
    @Override
    public LocalLeelaConfig clone() throws CloneNotSupportedException {
        // super.clone copies each field shallowly; every field is an int or an immutable String,
        // so the copy can be changed independently.
        return (LocalLeelaConfig) super.clone();
    }
}
