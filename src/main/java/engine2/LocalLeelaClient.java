/*
 * Drives a local engine process through AnalyserListener. The constructor records the app's native
 * library directory, and sendCommand builds the engine arguments for the base class. For engine
 * type 2 it also sets the environment and working directory and may rewrite the model path.
 * prepareEngineFile picks the executable in that directory. Each output line goes through
 * setLastOutput, which stops at the first known error text and reports it; send answers a repeat
 * of the running analyze command itself. The config's mEngine value (1, 2 or anything else)
 * selects the arguments, the error list and the executable.
 */
package engine2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.base.BaseActivity;
import app.file.FileUtils;
import app.gtp.AnalyserListener;
import app.gtp.GtpResponseListener;
import app.gtp.IndexedText;
import app.prefs.DeviceUtil;
import app.security.NativeStrings;
import app.ui.AbConfigs;
import app.ui.Constants;
import app.ui.ResultCallbackHandler;

import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig;

import java.io.File;

public final class LocalLeelaClient extends AnalyserListener {

    public final Context context;
    public final LocalLeelaConfig config;
    /**
     * Set from the app's nativeLibraryDir; it stays null if the package lookup fails.
     */
    public String libraryDir;
    /**
     * Assigned only when the package lookup succeeds, and placed first in the type-2 library
     * search paths.
     */
    public String extraLibDir;
    /**
     * Failure prefixes for every engine type except 2; setLastOutput checks all five in order.
     */
    public static final String[] engineErrors = {
            "Weights file is the wrong version",
            "Failed to decompress or read",
            "Could not open weights file",
            "NN eval=nan",
            "root eval=nan"
    };
    /**
     * Failure prefixes checked instead of engineErrors when mEngine is 2.
     */
    public static final String[] errorPrefixes = {
            "ERROR: Could not open",
            "ERROR: Model provided has model identifier"
    };

    public LocalLeelaClient(BaseActivity baseActivity, LocalLeelaConfig localLeelaConfig, String str, ResultCallbackHandler resultCallbackHandler) {
        this.context = baseActivity;
        this.config = localLeelaConfig;
        // observer, like the environment, workingDir, hasError, errorMessage and lastResponse
        // fields used below, is inherited from AnalyserListener.
        this.observer = resultCallbackHandler;
        try {
            PackageManager packageManager = baseActivity.getPackageManager();
            this.libraryDir = packageManager.getApplicationInfo(baseActivity.getPackageName(), 0).nativeLibraryDir;
            this.extraLibDir = str;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final IndexedText sendCommand(String... strArr) {
        LocalLeelaConfig localLeelaConfig = this.config;
        // Without a config no arguments can be built, so an IndexedText with code 1 and a message
        // is returned instead.
        if (localLeelaConfig == null) {
            return new IndexedText(1, "Engine config is null!");
        }
        if (localLeelaConfig.mEngine == 1) {
            // Type 1 passes the weights with -w, 0 for -b, at least one thread (an mThread of 0 or
            // below becomes 1), a puct of 0.3 and a policy temperature of 0.9.
            return super.sendCommand("-g", "--noponder", "-w", localLeelaConfig.mWeight, "-b", String.valueOf(0), "-t", String.valueOf(Math.max(1, localLeelaConfig.mThread)), "--puct", String.valueOf(0.3), "--policy_temp", String.valueOf(0.9));
        } else if (localLeelaConfig.mEngine == 2) {
            // Type 2 also needs its own environment: HOME and the library search paths point at
            // the native library directory, and libhoo.so from that directory is preloaded.
            ArrayMap arrayMap = new ArrayMap();
            String str = this.libraryDir;
            arrayMap.put("HOME", str);
            // When DeviceUtil.isHookDetected is false, the plain lib system folders follow
            // extraLibDir and the native directory; when it is true, the lib64 folders do.
            if (!DeviceUtil.isHookDetected()) {
                arrayMap.put("LD_LIBRARY_PATH", this.extraLibDir + ":" + str + ":/system/lib:/system/vendor/lib:/vendor/lib");
            } else {
                arrayMap.put("LD_LIBRARY_PATH", this.extraLibDir + ":" + str + ":/system/lib64:/system/vendor/lib64:/vendor/lib64");
            }
            // This path list is separated by ';', unlike the ':' used in LD_LIBRARY_PATH.
            arrayMap.put("ADSP_LIBRARY_PATH", this.extraLibDir + ";" + str + ";/system/lib/rfsa/adsp;/system/vendor/lib/rfsa/adsp;/dsp");
            arrayMap.put("LD_PRELOAD", str + "/libhoo.so");
            this.environment = arrayMap;
            this.workingDir = "/data/data/" + this.context.getPackageName();
            // The character 47 is '/', so the extension dot must come after the last path
            // separator. Example: /sd/w/net.zip gives the name net and the folder named net inside
            // the app's engines directory.
            int lastIndexOf = localLeelaConfig.mWeight.lastIndexOf(".");
            int lastIndexOf2 = localLeelaConfig.mWeight.lastIndexOf(47);
            // A packed weight is extracted next to the app's engines and replaced by its .tflite model.
            if (!localLeelaConfig.mWeight.endsWith(".tflite") && lastIndexOf > 0 && lastIndexOf > lastIndexOf2) {
                String substring = localLeelaConfig.mWeight.substring(lastIndexOf2 + 1, lastIndexOf);
                String str2 = AhQGoApplication.instance.getDir("engines", 0) + "/" + substring;
                File file = new File(str2);
                String[] list = file.list();
                // Extraction runs only when that folder is missing or holds fewer than two
                // entries, and the listing is read again only if unzip succeeds.
                if ((!FileUtils.fileExists(str2) || list == null || list.length < 2) && FileUtils.unzip(localLeelaConfig.mWeight, str2)) {
                    list = file.list();
                }
                if (list != null && list.length > 1) {
                    // Each entry not ending in _tail.tflite sets mWeight to its name up to the
                    // first dot plus .tflite, and the last such entry listed wins. Example:
                    // net.tflite and net_tail.tflite give folder/net.tflite. The config is changed
                    // in place, so a later call sees a .tflite path and skips extraction.
                    for (String str3 : list) {
                        if (!str3.endsWith("_tail.tflite")) {
                            localLeelaConfig.mWeight = str2 + "/" + str3.substring(0, str3.indexOf(46)) + ".tflite";
                        }
                    }
                }
            }
            String configValue = AbConfigs.getConfigValue(NativeStrings.decryptLi(""));
            // An empty accelerator setting becomes 0 for --accel.
            if (TextUtils.isEmpty(configValue)) {
                configValue = "0";
            }
            return super.sendCommand("-g", "--noponder", "--batchsize", "1", "--model", localLeelaConfig.mWeight, "-t", String.valueOf(Math.max(1, localLeelaConfig.mThread)), "--accel", configValue);
        }
        // Any other engine type gets only the weights and the thread count.
        return super.sendCommand("-g", "--noponder", "-w", localLeelaConfig.mWeight, "-t", String.valueOf(Math.max(1, localLeelaConfig.mThread)));
    }

    @Override
    public final void setLastOutput(String str) {
        // Once an error is flagged, later lines are dropped, so this method tells the observer at
        // most once while hasError stays true.
        if (!this.hasError) {
            int i = 0;
            if (this.config.mEngine == 2) {
                while (i < 2) {
                    // Matching is by prefix only. The first matching entry flags the error, stores
                    // the line and reports it with code 2.
                    if (str.startsWith(errorPrefixes[i])) {
                        this.hasError = true;
                        this.errorMessage = str;
                        GtpResponseListener analyserObserver = this.observer;
                        if (analyserObserver != null) {
                            analyserObserver.onResponse(this, 2, str);
                        }
                        break;
                    } else {
                        i++;
                    }
                }
            } else {
                while (i < 5) {
                    if (str.startsWith(engineErrors[i])) {
                        this.hasError = true;
                        this.errorMessage = str;
                        GtpResponseListener analyserObserver = this.observer;
                        if (analyserObserver != null) {
                            analyserObserver.onResponse(this, 2, str);
                        }
                        break;
                    } else {
                        i++;
                    }
                }
            }
            // Only lines that are not errors reach the base class, so a failing line is never
            // recorded as normal output.
            if (!this.hasError) {
                super.setLastOutput(str);
            }
        }
    }

    @Override
    public final String send(String str) {
        // This argument list is empty, so trim is just the analyze command name, and any command
        // starting with it is compared with lastResponse.
        String[] strArr = new String[0];
        StringBuilder sb = new StringBuilder("lz-analyze" + " ");
        for (String s : strArr) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(s);
                sb.append(" ");
            }
        }
        String trim = sb.toString().trim();
        // Repeating the running analyze command is answered directly.
        if (str.startsWith(trim) && str.equals(this.lastResponse)) {
            return "= ";
        }
        int initialValue = Constants.INITIAL_VALUE;
        return super.send(str);
    }

    @Override
    public final File prepareEngineFile() {
        File file;
        // The executable file name inside the native library directory is chosen separately for
        // type 1, type 2 and any other type.
        int i = this.config.mEngine;
        String str2 = this.libraryDir;
        if (i != 1) {
            if (i == 2) {
                file = new File(str2, NativeStrings.decryptLi(""));
            } else {
                file = new File(str2, NativeStrings.decryptLi(""));
            }
        } else {
            file = new File(str2, NativeStrings.decryptLi(""));
        }
        return file;
    }

    @Override
    public final String toString() {
        // Returns two lines: the class name, then the config's own text; throws
        // NullPointerException if config is null.
        return "LocalLeelaClient\n" + this.config.toString();
    }
}
