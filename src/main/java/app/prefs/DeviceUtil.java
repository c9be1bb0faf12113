/*
 * Exposes device facts, mostly as lazies built from ConfigProvider and DeviceInfoProvider
 * selectors, plus GPU and board checks built on them. Class initialization starts one background
 * thread and creates the DeviceInfoProvider lazies; nothing is computed until a lazy is first
 * read. getGpuVersion depends on cpuVendor and gpuRenderer, which start empty and are only read
 * here, and isQualcomm builds on it.
 */
package app.prefs;

import app.client.CommonUtilsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import app.thread.InvokeThread;
import app.ui.ConfigProvider;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import java.util.Locale;

public abstract class DeviceUtil {
    /**
     * Each lazy computes its string on first read, then returns the cached value on later reads.
     */
    public static final Lazy brand = LazyKt.lazy(new ConfigProvider(26));
    public static final Lazy hardware = LazyKt.lazy(new ConfigProvider(28));
    public static final Lazy board = LazyKt.lazy(new ConfigProvider(29));
    public static final Lazy deviceId = LazyKt.lazy(new DeviceInfoProvider(0));
    public static final Lazy encryptedKey = LazyKt.lazy(new DeviceInfoProvider(1));
    /**
     * Read by getGpuVersion; while cpuVendor is empty it returns -1.
     */
    public static String cpuVendor = "";
    public static String gpuRenderer = "";
    public static final Lazy isEmulator;
    public static final Lazy drmDeviceId;
    public static final Lazy androidId;
    public static final Lazy diskStats;

    static {
        // Runs ConfigProvider(27) on its own thread once per class load; it runs concurrently, so
        // its work may finish after the class is already in use.
        new InvokeThread(new ConfigProvider(27)::invoke).start();
        isEmulator = LazyKt.lazy(new DeviceInfoProvider(2));
        drmDeviceId = LazyKt.lazy(new DeviceInfoProvider(3));
        androidId = LazyKt.lazy(new DeviceInfoProvider(4));
        diskStats = LazyKt.lazy(new DeviceInfoProvider(5));
        LazyKt.lazy(new DeviceInfoProvider(6));
    }

    /**
     * Returns -1 unless the vendor contains "qualcomm" and the renderer contains "adreno";
     * otherwise the first regex match in the renderer parsed as an int, or 0 when nothing matches.
     */
    public static int getGpuVersion() {
        // Lowercasing with the root locale avoids locale-specific case rules such as Turkish
        // dotted and dotless i.
        Locale locale = Locale.ROOT;
        String lowerCase = cpuVendor.toLowerCase(locale);
        if (StringsKt.contains(lowerCase, "qualcomm", false)) {
            String lowerCase2 = gpuRenderer.toLowerCase(locale);
            if (StringsKt.contains(lowerCase2, "adreno", false)) {
                Regex regex = new Regex("");
                String str = gpuRenderer;
                Sequence sequenceFind = regex.findAll(str, 0);
                return !SequencesKt.toList(sequenceFind).isEmpty() ? CommonUtilsKt.parseIntOr(0, ((MatchResult) SequencesKt.first(sequenceFind)).getValue()) : 0;
            }
        }
        return -1;
    }

    public static final boolean isSlowGpu() {
        String objCompute = getBoard().toLowerCase(Locale.ROOT);
        if (StringsKt.contains(objCompute, "", false)) {
            Regex regex = new Regex("");
            String board3 = getBoard();
            Sequence sequenceFind = regex.findAll(board3, 0);
            if (!SequencesKt.toList(sequenceFind).isEmpty()) {
                int orZero = CommonUtilsKt.parseIntOr(0, ((MatchResult) SequencesKt.first(sequenceFind)).getValue());
                // Accepts numbers in [6886, 8000) or from 8795 up: 7000 gives true, 8000 gives
                // false, 8795 gives true, and a fallback 0 gives false.
                if (6886 <= orZero && orZero < 8000 || orZero >= 8795) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean isQualcomm() {
        String objCompute = getBoard().toLowerCase(Locale.ROOT);
        // getGpuVersion returns -1 for a non-Qualcomm vendor, so such a device fails the 644
        // threshold even if the board name contains "qcom".
        return StringsKt.contains(objCompute, "qcom", false) && getGpuVersion() >= 644;
    }

    public static String getBoard() {
        return (String) board.getValue();
    }

    public static String getHardware() {
        return (String) hardware.getValue();
    }

    public static String getLanguage2() {
        // The ISO language code of the default locale, such as "en", with no country part.
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    // The lazy holds the supported ABIs joined; a 64-bit ABI picks the lib64 folders.
    public static final boolean isHookDetected() {
        return ((String) isEmulator.getValue()).contains("64");
    }
}
