/*
 * Turns a numeric level into a weight file path, an engine number and a time limit for the local
 * Kata engine. toWeightKind maps levels 1 to 26 onto kinds between 7 and 47 and any other level
 * onto 4. buildConfig, computeLimit and getWeightFileName all branch on that kind. Two static
 * tables record, for nine of the weight paths, a bundled raw resource id and an expected byte
 * size, keyed by the same path strings. For kinds 0 to 2 the chosen file also depends on two
 * AbConfigs checks made at call time.
 */
package app.ui;

import android.util.ArrayMap;

import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig;
import cn.garlavik.aq.lite.R;

/** Kata 引擎的神经网络权重配置 */
public abstract class KataWeightConfig {

    /**
     * Every path sits in the directory StoragePaths returns for -7. The K or D letter and the
     * number range in each name match the kind groups in getWeightFileName.
     */
    public static final String weightK16To18File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_K_16_18_V8.txt.gz";

    public static final String weightK13To15File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_K_13_15_V9.txt.gz";

    public static final String weightK10To12File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_K_10_12_V10.txt.gz";

    public static final String weightK7To9File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_K_7_9_V15.txt.gz";

    public static final String weightK4To6File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_K_4_6_V13.txt.gz";

    public static final String weightK1To3File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_K_1_3_V14.txt.gz";

    public static final String weightD1To3File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_D_1_3_V15.txt.gz";

    public static final String weightD4To6File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_D_4_6_V15.txt.gz";

    public static final String weightD7To9File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_D_7_9_V8.txt.gz";

    /**
     * The three .zip paths have no entry in either table, so looking them up in resIdByFile or
     * sizeByFile returns null.
     */
    public static final String weightD10File = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_D_10_V5.zip";

    public static final String weightD10QcomFile = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_D_10_QCOM_V5.zip";

    public static final String weightD10MtkFile = StoragePaths.getDirPath(-7) + "DEFAULT_WEIGHT_D_10_MTK_V1.zip";

    /**
     * Keys are the full path strings above, so lookups must use these same constants.
     */
    public static final ArrayMap<String, Integer> resIdByFile = new ArrayMap<>();

    /**
     * Covers the same nine .txt.gz paths as resIdByFile, with sizes in bytes.
     */
    public static final ArrayMap<String, Long> sizeByFile = new ArrayMap<>();

    static {
        resIdByFile.put(weightK16To18File, R.raw.weight_k_16_18);
        resIdByFile.put(weightK13To15File, R.raw.weight_k_13_15);
        resIdByFile.put(weightK10To12File, R.raw.weight_k_10_12);
        resIdByFile.put(weightK7To9File, R.raw.weight_k_7_9);
        resIdByFile.put(weightK4To6File, R.raw.weight_k_4_6);
        resIdByFile.put(weightK1To3File, R.raw.weight_k_1_3);
        resIdByFile.put(weightD1To3File, R.raw.weight_d_1_3);
        resIdByFile.put(weightD4To6File, R.raw.weight_d_4_6);
        resIdByFile.put(weightD7To9File, R.raw.weight_d_7_9);
        sizeByFile.put(weightK16To18File, 1628026L);
        sizeByFile.put(weightK13To15File, 1625858L);
        sizeByFile.put(weightK10To12File, 1621563L);
        sizeByFile.put(weightK7To9File, 1627261L);
        sizeByFile.put(weightK4To6File, 1622772L);
        sizeByFile.put(weightK1To3File, 1624913L);
        sizeByFile.put(weightD1To3File, 1629530L);
        sizeByFile.put(weightD4To6File, 1630469L);
        sizeByFile.put(weightD7To9File, 4710113L);
    }

    /**
     * Weight path and engine both follow from the kind: kinds 0 to 2 get engine 1 and every other
     * kind gets engine 0. For example, level 1 gives kind 7, so the config holds weightD7To9File
     * with engine 0.
     */
    public static final LocalKataConfig buildConfig(int level) {
        int weightIndex = toWeightKind(level);
        if (weightIndex == 0 || weightIndex == 1 || weightIndex == 2) {
            LocalKataConfig config = new LocalKataConfig();
            config.mWeight = getWeightFileName(level);
            config.mEngine = 1;
            return config;
        }
        LocalKataConfig config = new LocalKataConfig();
        config.mWeight = getWeightFileName(level);
        config.mEngine = 0;
        return config;
    }

    /**
     * Sums a byo-yomi term, a board-size bonus and a per-kind base. Example: level 1 (kind 7),
     * fullByoYomi 100 and board 19 give 40 + 0 + 90 = 130.
     */
    public static final int computeLimit(int level, int fullByoYomi, int boardSize) {
        int effectiveByoYomi = fullByoYomi;
        int byoYomiBase = 120;
        /* index --> [0, 47] */
        int idx = toWeightKind(level);
        // The bands are: above 240 gives 40, 181 to 240 gives 50, 121 to 180 gives 60, 61 to 120
        // gives 40, 31 to 60 gives 20, and 30 or less, including negatives, gives 0.
        if (fullByoYomi > 240) {
            effectiveByoYomi = 40;
        } else if (fullByoYomi > 180) {
            effectiveByoYomi = 50;
        } else if (fullByoYomi > 120) {
            effectiveByoYomi = 60;
        } else if (fullByoYomi > 60) {
            effectiveByoYomi = 40;
        } else if (fullByoYomi > 30) {
            effectiveByoYomi = 20;
        } else {
            effectiveByoYomi = 0;
        }
        int sizeBonus = 0;
        // Boards up to 9 add 30, up to 11 add 25 and up to 13 add 20, while larger boards add
        // nothing.
        if (boardSize <= 9) {
            sizeBonus = 30;
        } else if (boardSize <= 11) {
            sizeBonus = 25;
        } else if (boardSize <= 13) {
            sizeBonus = 20;
        }

        int timeBonus = effectiveByoYomi + sizeBonus;
        // Kinds 2 and 3 keep the starting base of 120, and unlisted kinds such as 4 fall to 110.
        // Otherwise the base falls as the kind rises, from 140 at kind 0 to 10 at kinds 41, 44 and
        // 47.
        switch (idx) {
            case 10:
                byoYomiBase = 70;
                break;
            case 11:
            case 12:
                byoYomiBase = 65;
                break;
            case 13:
            case 21:
                byoYomiBase = 60;
                break;
            case 14:
            case 22:
                byoYomiBase = 55;
                break;
            case 15:
            case 23:
                byoYomiBase = 50;
                break;
            case 16:
            case 24:
                byoYomiBase = 45;
                break;
            case 17:
            case 25:
                byoYomiBase = 40;
                break;
            case 18:
            case 26:
                byoYomiBase = 35;
                break;
            case 19:
            case 27:
            case 30:
            case 33:
            case 36:
                byoYomiBase = 30;
                break;
            case 20:
            case 28:
            case 39:
            case 42:
            case 45:
                byoYomiBase = 25;
                break;
            case 29:
            case 31:
            case 34:
            case 37:
                byoYomiBase = 20;
                break;
            case 32:
            case 35:
            case 38:
            case 40:
            case 43:
            case 46:
                byoYomiBase = 15;
                break;
            case 41:
            case 44:
            case 47:
                byoYomiBase = 10;
                break;
            case 0:
                byoYomiBase = 140;
                break;
            case 1:
                byoYomiBase = 130;
                break;
            case 5:
                byoYomiBase = 105;
                break;
            case 6:
                byoYomiBase = 100;
                break;
            case 7:
                byoYomiBase = 90;
                break;
            case 8:
                byoYomiBase = 85;
                break;
            case 9:
                byoYomiBase = 80;
                break;
            case 2:
            case 3:
                break;
            default:
                byoYomiBase = 110;
        }
        return timeBonus + byoYomiBase;
    }

    /**
     * The factor rises with the index: 0 for 0 and 1, then 0.38, 0.7, 1.38, 2 and 2.38 for 2 to 6.
     * It is 2.68 for 7 and above and also for any negative index.
     */
    public static final float getDepthFactor(int index) {
        switch (index) {
            case 0:
            case 1:
                return 0;
            case 2:
                return 0.38f;
            case 3:
                return 0.7f;
            case 4:
                return 1.38f;
            case 5:
                return 2;
            case 6:
                return 2.38f;
            default:
                return 2.68f;
        }
    }

    /**
     * Kinds 30 to 47 go in threes to the K files, from 1–3 up to 16–18. Kinds 21–29 go to D 1–3,
     * 12–20 to D 4–6, and 5–11 to D 7–9, as does any unlisted kind (3, 4, negatives, above 47).
     * Example: level 10 gives kind 31, which returns weightK1To3File.
     */
    public static String getWeightFileName(int v) {
        /* index --> [0, 47] */
        int idx = toWeightKind(v);
        switch (idx) {
            case 30:
            case 31:
            case 32:
                return weightK1To3File;
            case 33:
            case 34:
            case 35:
                return weightK4To6File;
            case 36:
            case 37:
            case 38:
                return weightK7To9File;
            case 39:
            case 40:
            case 41:
                return weightK10To12File;
            case 42:
            case 43:
            case 44:
                return weightK13To15File;
            case 45:
            case 46:
            case 47:
                return weightK16To18File;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                return weightD1To3File;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                return weightD4To6File;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return weightD7To9File;
            case 0:
            case 1:
            case 2:

                // The supportsQcomDsp check runs first, so a device passing both checks gets the
                // Qcom file, and one failing both gets the plain zip.
                if (AbConfigs.supportsQcomDsp()) {
                    return weightD10QcomFile;
                }

                if (AbConfigs.supportsMtkNpu()) {
                    return weightD10MtkFile;
                }

                return weightD10File;

            default:
                return weightD7To9File;
        }
    }

    /**
     * Levels 1 to 8 step by three from kind 7 to 28, and levels 9 to 26 step by one from 30 to 47.
     * Level 0, negatives and anything above 26 give 4. Example: level 8 gives 28 and level 9 gives
     * 30.
     */
    public static int toWeightKind(int level) {
        int weightKind;

        switch (level) {
            case 1:
                weightKind = 7;
                break;
            case 2:
                weightKind = 10;
                break;
            case 3:
                weightKind = 13;
                break;
            case 4:
                weightKind = 16;
                break;
            case 5:
                weightKind = 19;
                break;
            case 6:
                weightKind = 22;
                break;
            case 7:
                weightKind = 25;
                break;
            case 8:
                weightKind = 28;
                break;
            case 9:
                weightKind = 30;
                break;
            case 10:
                weightKind = 31;
                break;
            case 11:
                weightKind = 32;
                break;
            case 12:
                weightKind = 33;
                break;
            case 13:
                weightKind = 34;
                break;
            case 14:
                weightKind = 35;
                break;
            case 15:
                weightKind = 36;
                break;
            case 16:
                weightKind = 37;
                break;
            case 17:
                weightKind = 38;
                break;
            case 18:
                weightKind = 39;
                break;
            case 19:
                weightKind = 40;
                break;
            case 20:
                weightKind = 41;
                break;
            case 21:
                weightKind = 42;
                break;
            case 22:
                weightKind = 43;
                break;
            case 23:
                weightKind = 44;
                break;
            case 24:
                weightKind = 45;
                break;
            case 25:
                weightKind = 46;
                break;

            case 26:
                weightKind = 47;
                break;
            default:
                weightKind = 4;
        }

        return weightKind;
    }
}
