/*
 * Holds one candidate move from an engine analysis, in a shape Gson can read and write through the
 * serialized names and Java serialization can store. Subclasses fill the fields. The base class
 * supplies a short label, colour and pass checks, a reliability test on playout count, and value
 * equality over every field.
 */
package cn.garlavik.aq.core.analyser;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.client.CommonUtilsKt;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

@Keep
public abstract class AnalyseMove implements Serializable {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 42L;

    @SerializedName("Coordinate")
    public String mCoordinate;
    @SerializedName("Playouts")
    public int mPlayouts;
    @SerializedName("Value")
    public float mValue;
    @SerializedName("Policy")
    public float mPolicy;
    @SerializedName("Order")
    public int mOrder;
    @SerializedName("Color")
    public byte mColor;
    @SerializedName("Variations")
    public String[] mVariations = new String[0];

    @NonNull
    @Override
    public String toString() {
        return mCoordinate + " (" + CommonUtilsKt.formatFloat(mValue * 100, 2) + "% " + CommonUtilsKt.formatCount(mPlayouts) + ")";
    }

    /**
     * 是否Pass
     */
    public boolean isPass() {
        return "pass".equals(mCoordinate);
    }

    /**
     * 是否是黑棋
     */
    public boolean isBlack() {
        // Colour is 1 for black and -1 for white; any other value, such as the default 0, makes
        // both isBlack and isWhite false.
        return mColor == 1;
    }

    /**
     * 是否是白棋
     */
    public boolean isWhite() {
        return mColor == -1;
    }

    /**
     * 结果是否可信
     */
    public boolean isReliable() {
        // The playout count must be strictly above five: a move with 5 playouts is not reliable,
        // one with 6 is.
        return mPlayouts > 5;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so instances of two different subclasses never
        // compare equal, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        AnalyseMove that = (AnalyseMove) o;

        if (mPlayouts != that.mPlayouts) return false;
        if (Float.compare(that.mValue, mValue) != 0) return false;
        if (Float.compare(that.mPolicy, mPolicy) != 0) return false;
        if (mColor != that.mColor) return false;
        if (mOrder != that.mOrder) return false;
        if (!Objects.equals(mCoordinate, that.mCoordinate)) return false;
        return Arrays.equals(mVariations, that.mVariations);
    }

    @Override
    public int hashCode() {
        int result = mCoordinate != null ? mCoordinate.hashCode() : 0;
        result = 31 * result + mPlayouts;
        // Zero hashes to 0, and since -0.0f == +0.0f is true, both zeros take that branch.
        result = 31 * result + (mValue != +0.0f ? Float.floatToIntBits(mValue) : 0);
        result = 31 * result + (mPolicy != +0.0f ? Float.floatToIntBits(mPolicy) : 0);
        result = 31 * result + (int) mColor;
        result = 31 * result + mOrder;
        result = 31 * result + Arrays.hashCode(mVariations);
        return result;
    }
}
