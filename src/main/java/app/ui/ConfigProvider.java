/*
 * Computes one value per call, picked by the variant fixed at construction, and builds it fresh
 * each time. The values are model archive and model file locations under ModelPreloader.filesDir,
 * name paths derived from A/B config weights, HTTP and download clients, coroutine scopes, storage
 * directory paths that are created on demand (some first pruned of day-old files), integer or
 * string extras, and two side-effect actions that destroy the ad banner or tear down the shared
 * EGL state. Lazies such as ModelPreloader and Defaults supply the base paths, so their values
 * decide where files go.
 */
package app.ui;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import cn.garlavik.aq.AhQGoApplication;

import com.zalbetia.togetherad.core.helper.AdHelperBanner;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import okhttp3.OkHttpClient;

import app.base.BaseActivity;
import app.board.tasks.MultiRequestHandler;
import app.client.CommonUtilsKt;
import app.crypto.RsaSigner;
import app.download2.DownloadExecutor;
import app.download2.DownloadHttpClients;
import app.download2.DownloadManager;
import app.game2.Defaults;
import app.launch.DispatchTask;
import app.security.NativeStrings;
import app.tasks.DeferredAction;
import egl.EglSupport;

// Value factory; the variant selects which value is produced.
public final class ConfigProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch of invoke: 0 to 27 each have a case and any other value, negative ones
     * included, goes to the default, which returns the same extra as case 26.
     */
    public final int variant;

    public ConfigProvider(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                File filesDir = ModelPreloader.filesDir;
                ModelPreloader modelPreloader = ModelPreloader.INSTANCE;
                // The archive name is the signed base URL plus ".zip"; case 4 is identical except
                // that it signs qcomBaseUrl, so the two archives sit side by side in filesDir.
                return new File(filesDir, RsaSigner.sign((String) ModelPreloader.baseUrl.getValue(), false).concat(".zip"));
            case 1:
                // A missing config value falls back to a NativeStrings-decrypted default, so the
                // branch below always has a non-null string to work on.
                String weight = AbConfigs.getConfigValue("10D_WEIGHT");
                if (weight == null) {
                    weight = NativeStrings.decrypt("");
                }
                // Takes the text after the last '/' (or the whole string if there is none), cuts
                // it at the first '.' (or keeps it all if there is none), splits on '_' and joins
                // with '/'. For example "x/y/net_b40_v2.bin" becomes "net_b40_v2", then
                // "net/b40/v2", which is then passed with "/" to c.i. The limit -1 means no pieces
                // are truncated.
                return androidx.activity.result.c.i(kotlin.collections.CollectionsKt.joinToString(kotlin.text.StringsKt.split(kotlin.text.StringsKt.substringBefore(kotlin.text.StringsKt.substringAfterLast(weight, '/', weight), ".", kotlin.text.StringsKt.substringAfterLast(weight, '/', weight)), new String[]{"_"}, false, 0), "/", "", "", -1, "...", null), "/");
            case 2:
                File filesDir2 = ModelPreloader.filesDir;
                ModelPreloader modelPreloader2 = ModelPreloader.INSTANCE;
                // Unlike cases 0 and 4 this name comes straight from the modelFileName lazy, not
                // from signing a URL.
                return new File(filesDir2, (String) ModelPreloader.modelFileName.getValue());
            case 3:
                String weight2 = AbConfigs.getConfigValue("10D_QCOM_WEIGHT");
                // Returns the raw qualcomm-weight config value, or the decrypted default, without
                // the name reshaping of case 5.
                return weight2 == null ? NativeStrings.decrypt("") : weight2;
            case 4:
                File filesDir3 = ModelPreloader.filesDir;
                ModelPreloader modelPreloader3 = ModelPreloader.INSTANCE;
                return new File(filesDir3, RsaSigner.sign((String) ModelPreloader.qcomBaseUrl.getValue(), false).concat(".zip"));
            case 5:
                String weight3 = AbConfigs.getConfigValue("10D_QCOM_WEIGHT");
                if (weight3 == null) {
                    weight3 = NativeStrings.decrypt("");
                }
                // Same reshaping as case 1 but driven by the 10D_QCOM_WEIGHT key, so the two
                // weights yield separate paths.
                return androidx.activity.result.c.i(kotlin.collections.CollectionsKt.joinToString(kotlin.text.StringsKt.split(kotlin.text.StringsKt.substringBefore(kotlin.text.StringsKt.substringAfterLast(weight3, '/', weight3), ".", kotlin.text.StringsKt.substringAfterLast(weight3, '/', weight3)), new String[]{"_"}, false, 0), "/", "", "", -1, "...", null), "/");
            case 6:
                File filesDir4 = ModelPreloader.filesDir;
                ModelPreloader modelPreloader4 = ModelPreloader.INSTANCE;
                return new File(filesDir4, (String) ModelPreloader.qcomModelFileName.getValue());
            case 7:
                // Destroys the shared banner helper as a side effect; the Unit result only
                // satisfies Function0.
                AdHelperBanner.INSTANCE.destroy();
                return kotlin.Unit.INSTANCE;
            case 8:
                // Each call creates a new MainScope with its own job, so scopes from cases 8 and
                // 21 are never shared and must be cancelled by whoever holds them.
                return kotlinx.coroutines.CoroutineScopeKt.MainScope();
            case 9:
                // A new client with default settings on each call; it shares no connection pool or
                // dispatcher with other clients built here.
                return new OkHttpClient.Builder().build();
            case 10:
                // The manager reuses the static DownloadHttpClients.plainClient rather than the
                // client from case 9.
                DownloadManager downloadManager = new DownloadManager(DownloadHttpClients.plainClient);
                return downloadManager;
            case 11:
                // Pool size is twice the reported processor count, e.g. 4 processors give 8.
                return new DownloadExecutor(Runtime.getRuntime().availableProcessors() * 2);
            case 12:
                String str = androidx.activity.result.c.i(Environment.getExternalStorageDirectory().toString(), "/AQ/");
                // The result of mkdirs is ignored, so the path is returned even when the directory
                // could not be created.
                new File(str).mkdirs();
                return str;
            case 13:
                String str2 = androidx.activity.result.c.i(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(), "/AQGo");
                new File(str2).mkdirs();
                return str2;
            case 14:
                AhQGoApplication application = AhQGoApplication.instance;
                // Returns the app's internal cache directory as an absolute path; no directory is
                // created because the platform provides it.
                return CommonUtilsKt.getGlobalApp().getCacheDir().getAbsolutePath();
            case 15:
                AhQGoApplication application2 = AhQGoApplication.instance;
                File externalFilesDir = CommonUtilsKt.getGlobalApp().getExternalFilesDir("AQ");
                // getExternalFilesDir returns null when shared storage is not available, in which
                // case this branch returns null and callers must handle it.
                if (externalFilesDir != null) {
                    String file3 = externalFilesDir.toString();
                    if (file3 != null) {
                        new File(file3).mkdirs();
                        return file3;
                    }
                }
                return null;
            case 16:
                // The camera, sgf and log cases share one pattern under Defaults.lazyThird: prune
                // entries at least a day old, then ensure the directory exists and return its path
                // with a trailing slash.
                String str3 = androidx.activity.result.c.i((String) Defaults.lazyThird.getValue(), "/camera/");
                File file4 = new File(str3);
                if (file4.exists() && file4.isDirectory()) {
                    File[] listFiles = file4.listFiles();
                    if (listFiles != null) {
                        // Drop files older than one day.
                        for (File file5 : listFiles) {
                            // 86400000 ms is 24 × 60 × 60 × 1000, so an entry modified exactly 24
                            // hours ago is removed too. lastModified gives 0 for an entry it
                            // cannot read, which counts as old.
                            if (System.currentTimeMillis() - file5.lastModified() >= 86400000) {
                                // File.delete removes subdirectories only when they are empty, and
                                // a failed delete is ignored.
                                file5.delete();
                            }
                        }
                    }
                }
                // mkdirs runs after pruning so the directory exists even if it was missing or not
                // a directory check failed.
                file4.mkdirs();
                return str3;
            case 17:
                String str4 = androidx.activity.result.c.i((String) Defaults.lazyThird.getValue(), "/sgf/");
                File file6 = new File(str4);
                if (file6.exists() && file6.isDirectory()) {
                    File[] listFiles2 = file6.listFiles();
                    if (listFiles2 != null) {
                        for (File file7 : listFiles2) {
                            // Same one-day cutoff as the camera branch, applied to the sgf folder.
                            if (System.currentTimeMillis() - file7.lastModified() >= 86400000) {
                                file7.delete();
                            }
                        }
                    }
                }
                file6.mkdirs();
                return str4;
            case 18:
                String str5 = androidx.activity.result.c.i((String) Defaults.lazyThird.getValue(), "/log/");
                File file8 = new File(str5);
                if (file8.exists() && file8.isDirectory()) {
                    File[] listFiles3 = file8.listFiles();
                    if (listFiles3 != null) {
                        for (File file9 : listFiles3) {
                            // Same one-day cutoff, applied to the log folder.
                            if (System.currentTimeMillis() - file9.lastModified() >= 86400000) {
                                file9.delete();
                            }
                        }
                    }
                }
                file8.mkdirs();
                return str5;
            case 19:
                StringBuilder builder = new StringBuilder();
                builder.append((String) Defaults.lazyThird.getValue());
                builder.append("/log_");
                builder.append(System.currentTimeMillis());
                builder.append(".zip");
                // Builds a path like "<base>/log_<current millis>.zip"; the millisecond stamp
                // keeps calls at different moments from colliding, but two calls in the same
                // millisecond get the same name.
                return builder.toString();
            case 20:
                int i = BaseActivity.ACTION_NONE;
                return kotlin.Unit.INSTANCE;
            case 21:
                return kotlinx.coroutines.CoroutineScopeKt.MainScope();
            case 22:
                // Cases 22 to 25 parse an extra as an int; a value that is not a decimal integer
                // yields 0, so callers cannot tell "0" from a bad value.
                Integer number = kotlin.text.StringsKt.toIntOrNull(ExtraParams.INSTANCE.getExtra(NativeStrings.decrypt("")));
                if (number != null) {
                    return number.intValue();
                }
                return 0;
            case 23:
                Integer number2 = kotlin.text.StringsKt.toIntOrNull(ExtraParams.INSTANCE.getExtra(NativeStrings.decrypt("")));
                if (number2 != null) {
                    return number2.intValue();
                }
                return 0;
            case 24:
                Integer number3 = kotlin.text.StringsKt.toIntOrNull(ExtraParams.INSTANCE.getExtra(NativeStrings.decrypt("")));
                if (number3 != null) {
                    return number3.intValue();
                }
                return 0;
            case 25:
                Integer number4 = kotlin.text.StringsKt.toIntOrNull(ExtraParams.INSTANCE.getExtra(NativeStrings.decrypt("")));
                if (number4 != null) {
                    return number4.intValue();
                }
                return 0;
            case 26:
                // Returns the extra string as stored, without parsing.
                return ExtraParams.INSTANCE.getExtra(NativeStrings.decrypt(""));
            case 27:
                MultiRequestHandler previous = EglSupport.sharedState;
                EglSupport.sharedState = null;
                // The shared state is replaced by a new handler object before any work is posted,
                // so the tasks below run against this fresh instance.
                EglSupport.sharedState = new MultiRequestHandler(4);
                // A 1×1 ARGB_8888 bitmap is the smallest bitmap that can be registered and then
                // removed below.
                Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                MultiRequestHandler multiRequestHandler = EglSupport.sharedState;
                if (multiRequestHandler != null) {
                    ((Handler) multiRequestHandler.handler).post(new androidx.constraintlayout.motion.widget.TransitionTask(26, multiRequestHandler, bitmap));
                }
                MultiRequestHandler multiRequestHandler2 = EglSupport.sharedState;
                if (multiRequestHandler2 != null) {
                    DeferredAction deferredAction = new DeferredAction(16, bitmap);
                    // The semaphore starts with zero permits, so acquire blocks the caller until
                    // the posted DispatchTask, which receives it, releases a permit.
                    Semaphore semaphore = new Semaphore(0);
                    kotlin.jvm.internal.Ref.ObjectRef objectRef = new kotlin.jvm.internal.Ref.ObjectRef();
                    ((Handler) multiRequestHandler2.handler).post(new DispatchTask(objectRef, deferredAction, multiRequestHandler2, semaphore, 7));
                    try {
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                        // InterruptedException is checked and invoke cannot declare it, so it
                        // leaves invoke unchanged through rethrow.
                        throw rethrow(e);
                    }
                }
                MultiRequestHandler multiRequestHandler3 = EglSupport.sharedState;
                Boolean valueOf;
                if (multiRequestHandler3 != null) {
                    // The target map holds the registered bitmaps; removing this one and finding
                    // the map empty is what triggers teardown.
                    HashMap bitmaps = (HashMap) multiRequestHandler3.target;
                    bitmaps.remove(bitmap);
                    boolean released = false;
                    if (bitmaps.isEmpty()) {
                        // Last bitmap gone: stop the render thread and tear down the EGL state.
                        ((HandlerThread) multiRequestHandler3.worker).quit();
                        MultiRequestHandler eglEnvironment = (MultiRequestHandler) multiRequestHandler3.queue;
                        if (eglEnvironment != null) {
                            EGLDisplay display = (EGLDisplay) eglEnvironment.queue;
                            if (display != EGL14.EGL_NO_DISPLAY) {
                                // A failed destroy is only logged, and teardown continues so the
                                // display is still terminated.
                                if (!EGL14.eglDestroyContext(display, (EGLContext) eglEnvironment.handler)) {
                                    Log.e("destroyContext", "display:" + (EGLDisplay) eglEnvironment.queue + " context: " + (EGLContext) eglEnvironment.handler);
                                    Log.e("EGLEnvironment", "eglDestroyContex:" + EGL14.eglGetError());
                                }
                                // The primary context is cleared before the shared one is
                                // compared, so the check below tests the shared context against
                                // EGL_NO_CONTEXT.
                                EGLContext noContext = (EGLContext) (eglEnvironment.handler = EGL14.EGL_NO_CONTEXT);
                                EGLContext sharedContext = (EGLContext) eglEnvironment.target;
                                if (sharedContext != noContext) {
                                    if (!EGL14.eglDestroyContext((EGLDisplay) eglEnvironment.queue, sharedContext)) {
                                        Log.e("destroyContext", "display:" + (EGLDisplay) eglEnvironment.queue + " context: " + (EGLContext) eglEnvironment.target);
                                        Log.e("EGLEnvironment", "eglDestroyContex:" + EGL14.eglGetError());
                                    }
                                    eglEnvironment.target = EGL14.EGL_NO_CONTEXT;
                                }
                                // Terminate and release run only when a real display was set,
                                // keeping EGL calls away from EGL_NO_DISPLAY.
                                EGL14.eglTerminate((EGLDisplay) eglEnvironment.queue);
                                EGL14.eglReleaseThread();
                            }
                            // These resets run even when the display was already absent, leaving
                            // the environment in a known empty state.
                            eglEnvironment.queue = EGL14.EGL_NO_DISPLAY;
                            eglEnvironment.handler = EGL14.EGL_NO_CONTEXT;
                        }
                        released = true;
                    }
                    valueOf = released;
                } else {
                    valueOf = null;
                }
                // The shared state is cleared when there was none or teardown ran; if other
                // bitmaps remain in the map the handler and its thread stay alive.
                if (valueOf == null || valueOf.booleanValue()) {
                    EglSupport.sharedState = null;
                }
                return kotlin.Unit.INSTANCE;
            default:
                // Any variant outside 0 to 27 lands here and behaves like case 26.
                return ExtraParams.INSTANCE.getExtra(NativeStrings.decrypt(""));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable is thrown as-is; the
        // RuntimeException return type lets callers write "throw rethrow(e)" so the compiler
        // treats the branch as ending.
        throw (T) thrown;
    }
}
