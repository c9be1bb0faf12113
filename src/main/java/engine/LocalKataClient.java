/*
 * Starts a local engine process from the app's native library directory through the
 * AnalyserListener base. The constructor records that directory, and prepare switches to analysis
 * mode. sendCommand builds the process environment, resolves the model file (unpacking an archived
 * weight when needed) and passes either an analysis or a gtp command line to super.sendCommand.
 * setLastOutput watches engine output for known failure lines, and prepareEngineFile copies
 * bundled config files before returning the executable's File.
 */
package engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.activity.result.c;

import analyser.FlashEngine;

import app.file.FileUtils;

import app.gtp.AnalyserListener;
import app.gtp.GtpResponseListener;
import app.gtp.IndexedText;

import app.prefs.DeviceUtil;
import app.prefs.PreferenceUtil;

import app.security.NativeStrings;

import app.ui.AbConfigs;
import app.ui.Constants;

import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig;
import cn.garlavik.aq.lite.R;

import java.io.File;
import java.util.regex.Pattern;

public final class LocalKataClient extends AnalyserListener implements FlashEngine {

    public final LocalKataConfig config;

    public final Context context;

    /**
     * This extra directory is placed first in LD_LIBRARY_PATH and ADSP_LIBRARY_PATH.
     */
    public String libraryPath;

    public String nativeLibDir;

    // 0: GTP mode, 1: analysis mode
    public int analysisMode = 0;

    public LocalKataClient(ContextWrapper context, LocalKataConfig config, String libraryPath, GtpResponseListener listener) {
        this.context = context;
        this.config = config;
        this.observer = listener;
        // On NameNotFoundException the stack trace is printed, and both nativeLibDir and
        // libraryPath stay null.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            nativeLibDir = appInfo.nativeLibraryDir;
            this.libraryPath = libraryPath;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both config files live in the app-private engines directory, and prepareEngineFile writes
     * them there.
     */
    public static final String GTP_CONFIG_PATH = AhQGoApplication.instance.getDir("engines", Context.MODE_PRIVATE) + "/Kata-GTP.cfg";
    public static final String ANALYSIS_CONFIG_PATH = AhQGoApplication.instance.getDir("engines", Context.MODE_PRIVATE) + "/Kata-Analysis.cfg";

    /**
     * Output lines that start with any of these prefixes mark a fatal model load failure in
     * setLastOutput.
     */
    public static final String[] ERROR_PREFIXES = new String[]{
            "terminating with uncaught exception of type StringError: Error loading or parsing model file"
    };

    static {
        try {
            // A missing library is ignored here; on some devices sendCommand also preloads it into
            // the engine process.
            System.loadLibrary("hoo");
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    @Override
    public final void prepare() {
        // This must be called before sendCommand to get the analysis command line; nothing shown
        // sets the mode back to 0.
        analysisMode = 1;
    }

    @Override
    public final IndexedText sendCommand(String... args) {
        // Without a config nothing is started, and an IndexedText with code 1 and a message is
        // returned.
        if (config == null) {
            return new IndexedText(1, "Engine config is null!");
        }
        ArrayMap<String, String> env = new ArrayMap<>();
        env.put("HOME", nativeLibDir);
        // When DeviceUtil.isHookDetected() returns false the system lib directories are used;
        // otherwise the lib64 directories are used.
        if (!DeviceUtil.isHookDetected()) {
            env.put("LD_LIBRARY_PATH", libraryPath + ":" + nativeLibDir + ":/system/lib:/system/vendor/lib:/vendor/lib");
        } else {
            env.put("LD_LIBRARY_PATH", libraryPath + ":" + nativeLibDir + ":/system/lib64:/system/vendor/lib64:/vendor/lib64");
        }
        // ADSP_LIBRARY_PATH separates its entries with ';', unlike LD_LIBRARY_PATH.
        env.put("ADSP_LIBRARY_PATH", libraryPath + ";" + nativeLibDir + ";/system/lib/rfsa/adsp;/system/vendor/lib/rfsa/adsp;/dsp");
        // With either accelerator flag the native library is preloaded into the process, and the
        // working directory becomes the app's data directory.
        if (AbConfigs.supportsQcomNewDsp() || AbConfigs.supportsMtkNpu()) {
            env.put("LD_PRELOAD", nativeLibDir + "/libhoo.so");
            workingDir = "/data/data/" + context.getPackageName();
        } else {
            workingDir = nativeLibDir;
        }
        this.environment = env;
        String modelPath = config.mWeight;
        int lastIndexOfDot = modelPath.lastIndexOf(".");
        int lastIndexOfSlash = config.mWeight.lastIndexOf('/');
        String configPath;
        // When mEngine is 1, a weight file with an extension other than .bin.gz or .txt.gz is
        // treated as an archive, e.g. /x/net.zip gives weightName net and the folder engines/net.
        if (config.mEngine == 1
                && lastIndexOfDot > 0 && lastIndexOfDot > lastIndexOfSlash
                && !config.mWeight.endsWith(".bin.gz")
                && !config.mWeight.endsWith(".txt.gz")) {
            String weightName = config.mWeight.substring(lastIndexOfSlash + 1, lastIndexOfDot);
            String folderPath = AhQGoApplication.instance.getDir("engines", Context.MODE_PRIVATE) + "/" + weightName;
            File folder = new File(folderPath);
            String[] modelFiles = folder.list();
            // The archive is unzipped only when the folder is absent or holds fewer than two
            // entries, so an earlier extraction is reused.
            if ((!FileUtils.fileExists(folderPath) || modelFiles == null || modelFiles.length < 2)) {
                if (FileUtils.unzip(config.mWeight, folderPath)) {
                    modelFiles = folder.list();
                }
            }
            if (modelFiles != null && modelFiles.length > 1) {
                for (String mf : modelFiles) {
                    if (mf.endsWith(".bin.gz")) {
                        // The first .bin.gz entry wins, and its path is built from folderPath, the
                        // entry name before its first dot, and .bin.gz. If no entry matches, the
                        // original weight path is kept.
                        modelPath = c.w(folderPath, "/").append(mf.substring(0, mf.indexOf('.'))).append(".bin.gz").toString();
                        break;
                    }
                }
            }
            configPath = "";
        } else {
            configPath = "";
        }
        if (analysisMode == 1) {
            // Only the analysis command line passes -quit-without-waiting.
            return super.sendCommand("analysis", "-model", modelPath, "-config", ANALYSIS_CONFIG_PATH, "-quit-without-waiting", "-override-config", configPath);
        } else {
            // The gtp command line overrides the thread count, which is at least 1 (mThread 0
            // gives numSearchThreads=1), and the playoutDoublingAdvantage value.
            configPath = "numSearchThreads=" + Math.max(1, config.mThread) + ", playoutDoublingAdvantage=" + config.mPDA;
            return super.sendCommand("gtp", "-model", modelPath, "-config", GTP_CONFIG_PATH, "-override-config", configPath);
        }
    }

    @Override
    public final void setLastOutput(String line) {
        // After the first fatal line, all further output is swallowed.
        if (hasError) {
            return;
        }
        for (String errorLine : ERROR_PREFIXES) {
            if (line.startsWith(errorLine)) {
                hasError = true;
                this.errorMessage = line;
                if (observer != null) {
                    // The listener receives code 2 together with the failing line.
                    observer.onResponse(this, 2, line);
                }
                break;
            }
        }
        // These crash lines clear the matching support flag in preferences.
        if (line.contains("terminating with uncaught exception of type armnn:")) {
            PreferenceUtil.putBoolean("KEY_SUPPORT_MTK_NPU", false);
        } else if (line.contains("terminating with uncaught exception of type StringError: No SNPE model created")) {
            PreferenceUtil.putBoolean("KEY_SUPPORT_QCOM_NEW_DSP", false);
        }
        if (!hasError) {
            super.setLastOutput(line);
        }
    }

    @Override
    public final String send(String command) {
        String[] analyzeCommands = new String[0];
        StringBuilder invalidCmd = c.w("kata-analyze", " ");
        for (String invalid : analyzeCommands) {
            if (!TextUtils.isEmpty(invalid)) {
                invalidCmd.append(invalid).append(" ");
            }
        }
        boolean containsAnalyze = command.startsWith(invalidCmd.toString().trim());

        analyzeCommands = new String[0];
        invalidCmd = c.w("kata-genmove_analyze", " ");
        for (String invalid : analyzeCommands) {
            if (!TextUtils.isEmpty(invalid)) {
                invalidCmd.append(invalid).append(" ");
            }
        }
        boolean containsGenmoveAnalyze = command.startsWith(invalidCmd.toString().trim());
        // A kata-analyze or kata-genmove_analyze command equal to lastResponse is answered with "=
        // " without being sent.
        if ((containsAnalyze || containsGenmoveAnalyze) && command.equals(lastResponse)) {
            return "= ";
        }
        int level = Constants.INITIAL_VALUE;
        return super.send(command);
    }

    @Override
    public final File prepareEngineFile() {
        final SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
        // A bundled config is recopied whenever the stored number is below the constant, and the
        // constant is then saved, so each copy happens once per constant value.
        if (spref.getInt("kata_gtp_cfg", 0) < 20240902) {
            Pattern pattern = FileUtils.ILLEGAL_FILENAME_PATTERN;
            FileUtils.copyRawResource(context, R.raw.kata_gtp, GTP_CONFIG_PATH);
            spref.edit().putInt("kata_gtp_cfg", 20240902).apply();
        }
        if (spref.getInt("kata_analysis_cfg", 0) < 20240902) {
            Pattern pattern = FileUtils.ILLEGAL_FILENAME_PATTERN;
            FileUtils.copyRawResource(context, R.raw.kata_analysis, ANALYSIS_CONFIG_PATH);
            spref.edit().putInt("kata_analysis_cfg", 20240902).apply();
        }
        if (AbConfigs.isHighEndDevice()) {
            DeviceUtil.isHookDetected();
        }
        // The executable's name comes from NativeStrings, and the file sits in the native library
        // directory.
        String engineName = NativeStrings.decryptLi("");
        return new File(nativeLibDir, engineName);
    }

    @Override
    public final String toString() {
        return "LocalKataClient\n" + config.toString();
    }
}
