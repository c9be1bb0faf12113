package app.prefs;

import app.client.CommonUtilsKt;
import app.collections.LazyFactory;
import app.lang.Lazy;
import app.thread.InvokeThread;
import app.ui.ConfigProvider;
import app.util2.Regex;
import app.util2.RegexMatch;
import app.util2.StringExtensions;
import app.util2.StringUtils;

import sequence.generator.Sequence;
import sequence.generator.SequenceUtils;

import java.util.Locale;

public abstract class DeviceUtil {
    public static final Lazy brand = LazyFactory.lazy(new ConfigProvider(26));
    public static final Lazy hardware = LazyFactory.lazy(new ConfigProvider(28));
    public static final Lazy board = LazyFactory.lazy(new ConfigProvider(29));
    public static final Lazy deviceId = LazyFactory.lazy(new DeviceInfoProvider(0));
    public static final Lazy encryptedKey = LazyFactory.lazy(new DeviceInfoProvider(1));
    public static String cpuVendor = "";
    public static String gpuRenderer = "";
    public static final Lazy isEmulator;
    public static final Lazy drmDeviceId;
    public static final Lazy androidId;
    public static final Lazy diskStats;

    static {
        new InvokeThread(new ConfigProvider(27)).start();
        isEmulator = LazyFactory.lazy(new DeviceInfoProvider(2));
        drmDeviceId = LazyFactory.lazy(new DeviceInfoProvider(3));
        androidId = LazyFactory.lazy(new DeviceInfoProvider(4));
        diskStats = LazyFactory.lazy(new DeviceInfoProvider(5));
        LazyFactory.lazy(new DeviceInfoProvider(6));
    }

    public static int getGpuVersion() {
        Locale locale = Locale.ROOT;
        String lowerCase = cpuVendor.toLowerCase(locale);
        if (StringUtils.contains(lowerCase, "qualcomm")) {
            String lowerCase2 = gpuRenderer.toLowerCase(locale);
            if (StringUtils.contains(lowerCase2, "adreno")) {
                Regex regex = new Regex("");
                String str = gpuRenderer;
                Sequence sequenceFind = Regex.find(regex, str);
                return !SequenceUtils.toList(sequenceFind).isEmpty() ? CommonUtilsKt.parseIntOr(0, ((RegexMatch) SequenceUtils.first(sequenceFind)).value()) : 0;
            }
        }
        return -1;
    }

    public static final boolean isSlowGpu() {
        String objCompute = getBoard().toLowerCase(Locale.ROOT);
        if (StringExtensions.contains(objCompute, "", false)) {
            Regex regex = new Regex("");
            String board3 = getBoard();
            Sequence sequenceFind = Regex.find(regex, board3);
            if (!SequenceUtils.toList(sequenceFind).isEmpty()) {
                int orZero = CommonUtilsKt.parseIntOr(0, ((RegexMatch) SequenceUtils.first(sequenceFind)).value());
                if (6886 <= orZero && orZero < 8000 || orZero >= 8795) {
                    return true;
                }
            }
        }
        return false;
    }

    public static final boolean isQualcomm() {
        String objCompute = getBoard().toLowerCase(Locale.ROOT);
        return StringUtils.contains(objCompute, "qcom") && getGpuVersion() >= 644;
    }

    public static String getBoard() {
        return (String) board.getValue();
    }

    public static String getHardware() {
        return (String) hardware.getValue();
    }

    public static String getLanguage2() {
        String language = Locale.getDefault().getLanguage();
        return language;
    }

    public static final boolean isHookDetected() {
        return ((Boolean) isEmulator.getValue()).booleanValue();
    }
}
