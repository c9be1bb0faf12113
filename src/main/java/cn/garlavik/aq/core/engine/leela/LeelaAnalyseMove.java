/*
 * Turns one space-separated fragment of engine analysis text into a LeelaAnalyseMove, and writes
 * lists of moves back out in the same key-value style. parse reads key and value pairs, switching
 * winrate, lcb and prior to plain decimals once a utility or score key has appeared. toInfoString
 * emits one info entry per move. Equality extends the base fields with lcb, areas, complexity and
 * utility.
 */
package cn.garlavik.aq.core.engine.leela;

import cn.garlavik.aq.core.analyser.AnalyseMove;

import app.client.CommonUtilsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * Leela的着法节点
 */
public class LeelaAnalyseMove extends AnalyseMove {

    public static LeelaAnalyseMove parse(String variation) {
        try {
            LeelaAnalyseMove move = new LeelaAnalyseMove();
            String[] numbers;
            // Everything from pvVisits onward is cut off before splitting, so that section never
            // reaches the key-value loop.
            if (variation.contains("pvVisits")) {
                numbers = variation.substring(0, variation.indexOf("pvVisits")).trim().split(" ");
            } else {
                numbers = variation.trim().split(" ");
            }

            // Tokens alternate key and value, so the index steps by two, and keys not listed in
            // the switch are skipped along with their values.
            for (int j = 0; j < numbers.length; j += 2) {
                String key = numbers[j];
                if (key.equals("pv")) {
                    // pv has no single value: every token after it is a move of the variation, and
                    // the loop ends here, so any keys after pv are ignored.
                    List<String> variations = new ArrayList<>((Arrays.asList(numbers))).subList(j + 1, numbers.length);
                    move.mVariations = new String[variations.size()];
                    variations.toArray(move.mVariations);
                    break;
                }
                // A key with no value after it throws ArrayIndexOutOfBoundsException, which the
                // catch below turns into a null result.
                String value = numbers[j + 1];
                switch (key) {
                    case "visits":
                        move.mPlayouts = CommonUtilsKt.parseIntOr(0, value);
                        break;
                    case "winrate":
                        // The value is read as a fraction when it has a decimal point or decimals
                        // were already signalled. For example, after "utility 0.1", "winrate 1"
                        // gives 1.0 rather than 0.0001.
                        if (value.contains(".") || move.usesDecimals) {
                            move.mValue = CommonUtilsKt.parseFloatOr(value, 0F);
                            if (move.mValue > 1) {
                                // 特殊情况：winrate数值为10000 * %
                                move.mValue /= 10000;
                            }
                        } else {
                            // The integer form is scaled by 1/10000, so 5230 becomes 0.523.
                            move.mValue = CommonUtilsKt.parseIntOr(0, value) / 10000F;
                        }
                        break;
                    case "areas":
                        // areas is always integer-scaled. The score keys below also write mAreas,
                        // so whichever comes last wins.
                        move.mAreas = CommonUtilsKt.parseIntOr(0, value) / 10000F;
                        break;
                    case "lcb":
                        if (value.contains(".") || move.usesDecimals) {
                            move.mLcb = CommonUtilsKt.parseFloatOr(value, 0F);
                        } else {
                            move.mLcb = CommonUtilsKt.parseIntOr(0, value) / 10000F;
                        }
                        break;
                    case "prior":
                        if (value.contains(".") || move.usesDecimals) {
                            move.mPolicy = CommonUtilsKt.parseFloatOr(value, 0F);
                        } else {
                            move.mPolicy = CommonUtilsKt.parseIntOr(0, value) / 10000F;
                        }
                        break;
                    case "utility":
                        // This flag affects only keys read after it, so token order decides how
                        // winrate, lcb and prior are scaled.
                        move.usesDecimals = true;
                        move.mUtility = CommonUtilsKt.parseFloatOr(value, 0F);
                        break;
                    case "scoreMean":
                    case "scoreLead":
                        move.usesDecimals = true;
                        move.mAreas = CommonUtilsKt.parseFloatOr(value, 0F);
                        break;
                    case "scoreStdev":
                        move.usesDecimals = true;
                        move.mComplexity = CommonUtilsKt.parseFloatOr(value, 0F);
                        break;
                    case "move":
                        move.mCoordinate = value;
                        break;
                    case "order":
                        // Stored one-based, so order 0 becomes 1; toInfoString subtracts the 1
                        // again.
                        move.mOrder = CommonUtilsKt.parseIntOr(0, value) + 1;
                        break;
                }
            }
            return move;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Appends each move as "info move ..." with its keys, then "pv" and its variation, on a single
     * line. mAreas fills scoreMean, scoreLead and scoreSelfplay, mLcb fills lcb and utilityLcb,
     * and mPlayouts fills weight, because only those fields are kept.
     */
    public static String toInfoString(ArrayList<LeelaAnalyseMove> listMoves) {
        StringBuilder ret = new StringBuilder();
        for (LeelaAnalyseMove move : listMoves) {
            ret.append("info move ").append(move.mCoordinate)
                    .append(" visits ").append(move.mPlayouts)
                    .append(" utility ").append(move.mUtility)
                    .append(" winrate ").append(move.mValue)
                    .append(" scoreMean ").append(move.mAreas)
                    .append(" scoreStdev ").append(move.mComplexity)
                    .append(" scoreLead ").append(move.mAreas)
                    .append(" scoreSelfplay ").append(move.mAreas)
                    .append(" prior ").append(move.mPolicy)
                    .append(" lcb ").append(move.mLcb)
                    .append(" utilityLcb ").append(move.mLcb)
                    .append(" weight ").append(move.mPlayouts)
                    .append(" order ").append(move.mOrder - 1)
                    .append(" pv");
            StringBuilder variation = new StringBuilder();
            for (String v : move.mVariations) {
                variation.append(" ").append(v);
            }
            // The trailing space separates this move's variation from the next "info" entry.
            ret.append(variation).append(" ");
        }
        return ret.toString();
    }

    public final String toDisplayString() {
        // 显示形式：Q16 (5.60% 51.7 4177)
        return mCoordinate + " (" + CommonUtilsKt.formatFloat(mValue * 100, 2) + "% " + CommonUtilsKt.formatFloat(mAreas, 1) + " " + CommonUtilsKt.formatCount(mPlayouts) + ")";
    }

    /**
     * 使用小数点
     */
    public boolean usesDecimals;

    /**
     * leela lcb
     */
    @SerializedName("Lcb")
    public float mLcb;

    /**
     * leela areas
     */
    @SerializedName("Areas")
    public float mAreas;

    /**
     * leela complexity
     */
    @SerializedName("Complexity")
    public float mComplexity;

    /**
     * leela utility
     */
    @SerializedName("Utility")
    public float mUtility;

    /**
     * leela number
     */
    @SerializedName("Number")
    public int mNumber;

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // super.equals already checks the runtime class and the shared fields; usesDecimals and
        // mNumber take no part.
        if (!super.equals(o)) return false;
        LeelaAnalyseMove that = (LeelaAnalyseMove) o;
        return Float.compare(that.mLcb, mLcb) == 0 && Float.compare(that.mAreas, mAreas) == 0 && Float.compare(that.mComplexity, mComplexity) == 0 && Float.compare(that.mUtility, mUtility) == 0;
    }

    @Override
    public final int hashCode() {
        // Combines the base hash with the four extra floats, matching exactly what equals
        // compares.
        return Objects.hash(super.hashCode(), mLcb, mAreas, mComplexity, mUtility);
    }
}
