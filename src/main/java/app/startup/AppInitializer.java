/*
 * Runs the setup that waits for privacy consent: analytics and crash reporting, the cloud backend,
 * storage paths, a coroutine on the IO dispatcher, activity tracking, languages, text-to-speech
 * and two ad providers with their slot maps and mix ratios. initSdks drives the whole sequence and
 * calls initStoragePaths, which only writes static fields of StoragePaths, building most paths by
 * appending a folder name to an earlier one. Activity callbacks, language setup and all ad setup
 * run only when the given Context is an Application; the other steps run for any Context.
 */
package app.startup;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.animation.CoroutineScopes;
import app.client.CommonUtilsKt;
import app.compare.CrashCallback;
import app.listener.SecurityCheckLambda;
import app.prefs.PreferenceUtil;
import app.prefs.TtsManager;
import app.security.NativeStrings;
import app.ui.AbConfigs;
import app.ui.ActivityLifecycleTracker;
import app.ui.StoragePaths;
import app.ui.TtsSpeaker;

import ads.listener.AdLifecycleManager;

import cn.bmob.v3.Bmob;

import com.hjq.language.MultiLanguages;
import com.zalbetia.togetherad.core.TogetherAd;
import com.zalbetia.togetherad.csj.TogetherAdCsj;
import com.zalbetia.togetherad.gdt.TogetherAdGdt;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.io.File;
import java.util.LinkedHashMap;

/**
 * 统一初始化调度器
 * - initSdks(): 同意隐私政策后调用
 */
public abstract class AppInitializer {

    /**
     * PrivacyDialogHandler passes the application context, so the Application-only branches below
     * do run on that path.
     */
    public static void initSdks(Context appContext) {
        // 友盟统计和崩溃上报初始化
        UMConfigure.setLogEnabled(false);
        String channel;
        // The channel is read from the BMOB_CHANNEL manifest meta-data of the global app, not from
        // appContext; any exception, such as a null metaData bundle dereferenced here, is printed
        // and leaves channel null.
        try {
            channel = CommonUtilsKt.getGlobalApp().getPackageManager()
                    .getApplicationInfo(CommonUtilsKt.getGlobalApp().getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("BMOB_CHANNEL");
        } catch (Exception e) {
            e.printStackTrace();
            channel = null;
        }
        // A missing key or a failed lookup reports the channel as "Default", so analytics always
        // receives a non-null channel name.
        UMConfigure.init(appContext, "", channel == null ? "Default" : channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        UMCrash.registerUMCrashCallback(new CrashCallback(19));

        // Bmob 云服务初始化
        Bmob.resetDomain(NativeStrings.decrypt(""));
        Bmob.initialize(appContext, NativeStrings.decrypt(""));

        // 存储路径初始化（依赖 Context）
        initStoragePaths(appContext);

        // 启动后台协程任务
        BuildersKt.launch(CoroutineScopes.mainScope(), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SecurityCheckLambda(2, null, 4));

        // 注册 Activity 生命周期回调
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(ActivityLifecycleTracker.INSTANCE);
        }

        // 多语言初始化
        if (appContext instanceof Application) {
            MultiLanguages.init((Application) appContext);
        }

        // TTS 初始化
        ((TtsManager) TtsSpeaker.ttsHolder.getValue()).createEngine();

        // 广告初始化
        if (appContext instanceof Application) {
            // The same AdLifecycleManager singleton is registered for per-activity callbacks and
            // as an observer of the process-wide lifecycle from ProcessLifecycleOwner, so it sees
            // both single activities and whole-app foreground and background moves.
            Application app = (Application) appContext;
            app.registerActivityLifecycleCallbacks(AdLifecycleManager.INSTANCE);
            ProcessLifecycleOwner.Companion.get().getLifecycle().addObserver(AdLifecycleManager.INSTANCE);

            // Both providers are initialised before their slot maps and ratios are set below; the
            // CSJ init also receives the app name.
            TogetherAdCsj.INSTANCE.init(app, "csj", "YOUR_CSJ_APP_ID", CommonUtilsKt.getAppName());
            TogetherAdGdt.INSTANCE.init(app, "gdt", "YOUR_GDT_APP_ID");

            // Keys are the app's own slot names and each value is the provider's slot ID for that
            // place; the GDT map below uses the same 13 keys.
            Pair[] csjIds = {
                    new Pair("app_open", "YOUR_CSJ_APP_OPEN_SLOT_ID"),
                    new Pair("live_banner", "YOUR_CSJ_LIVE_BANNER_SLOT_ID"),
                    new Pair("cloud_banner", "YOUR_CSJ_CLOUD_BANNER_SLOT_ID"),
                    new Pair("variation_banner", "YOUR_CSJ_VARIATION_BANNER_SLOT_ID"),
                    new Pair("play_settings_banner", "YOUR_CSJ_PLAY_SETTINGS_BANNER_SLOT_ID"),
                    new Pair("analyse_settings_banner", "YOUR_CSJ_ANALYSE_SETTINGS_BANNER_SLOT_ID"),
                    new Pair("share_menu_interstitial", "YOUR_CSJ_SHARE_MENU_INTERSTITIAL_SLOT_ID"),
                    new Pair("resign_interstitial", "YOUR_CSJ_RESIGN_INTERSTITIAL_SLOT_ID"),
                    new Pair("live_interstitial", "YOUR_CSJ_LIVE_INTERSTITIAL_SLOT_ID"),
                    new Pair("cloud_interstitial", "YOUR_CSJ_CLOUD_INTERSTITIAL_SLOT_ID"),
                    new Pair("variation_interstitial", "YOUR_CSJ_VARIATION_INTERSTITIAL_SLOT_ID"),
                    new Pair("move_tree_banner", "YOUR_CSJ_MOVE_TREE_BANNER_SLOT_ID"),
                    new Pair("no_ad_reward", "YOUR_CSJ_NO_AD_REWARD_SLOT_ID")
            };
            // mapCapacity(13) sizes the map for the 13 pairs so filling it needs no resize, and
            // LinkedHashMap keeps them in array order; a repeated key would keep its last value.
            LinkedHashMap<String, String> csjIdMap = new LinkedHashMap<>(MapsKt.mapCapacity(13));
            MapsKt.putAll(csjIdMap, csjIds);
            TogetherAdCsj.INSTANCE.setIdMapCsj(csjIdMap);

            // Same 13 keys in the same order as the CSJ map, so both providers answer to the same
            // slot names.
            Pair[] gdtIds = {
                    new Pair("app_open", ""),
                    new Pair("live_banner", ""),
                    new Pair("cloud_banner", ""),
                    new Pair("variation_banner", ""),
                    new Pair("play_settings_banner", ""),
                    new Pair("analyse_settings_banner", ""),
                    new Pair("share_menu_interstitial", ""),
                    new Pair("resign_interstitial", ""),
                    new Pair("live_interstitial", ""),
                    new Pair("cloud_interstitial", ""),
                    new Pair("variation_interstitial", ""),
                    new Pair("move_tree_banner", ""),
                    new Pair("no_ad_reward", "")
            };
            LinkedHashMap<String, String> gdtIdMap = new LinkedHashMap<>(MapsKt.mapCapacity(13));
            MapsKt.putAll(gdtIdMap, gdtIds);
            TogetherAdGdt.INSTANCE.setIdMapGDT(gdtIdMap);

            TogetherAd.INSTANCE.setPrintLogEnable(false);
            // Ratio parsing falls back to 1 in every failure case: a null config value becomes
            // "1", an empty one skips parsing, and text such as "abc" throws
            // NumberFormatException, which is printed and leaves 1; "3" gives 3 and "-2" passes
            // through as -2.
            String gdtRatio = AbConfigs.getConfigValue("AD_GDT_RATIO");
            if (gdtRatio == null) gdtRatio = "1";
            int gdtRatioVal = 1;
            if (!TextUtils.isEmpty(gdtRatio)) {
                try {
                    gdtRatioVal = Integer.parseInt(gdtRatio);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            Pair gdtEntry = new Pair("gdt", gdtRatioVal);
            String csjRatio = AbConfigs.getConfigValue("AD_CSJ_RATIO");
            if (csjRatio == null) csjRatio = "1";
            int csjRatioVal = 1;
            if (!TextUtils.isEmpty(csjRatio)) {
                try {
                    csjRatioVal = Integer.parseInt(csjRatio);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // With AD_GDT_RATIO "2" and no AD_CSJ_RATIO the map becomes {gdt=2, csj=1}, in that
            // order, and is handed to TogetherAd as the provider ratio.
            Pair[] ratios = {gdtEntry, new Pair("csj", csjRatioVal)};
            LinkedHashMap<String, Integer> ratioMap = new LinkedHashMap<>(MapsKt.mapCapacity(2));
            MapsKt.putAll(ratioMap, ratios);
            TogetherAd.INSTANCE.setPublicProviderRatio(ratioMap);
            TogetherAd.INSTANCE.setMaxFetchDelay(5000L);
        }
    }

    /**
     * Every path assigned here ends with File.separator, so later lines and callers append a name
     * directly, e.g. an aqCopyDir of /x/AQ/ gives a tmpDir of /x/AQ/tmp/.
     */
    private static void initStoragePaths(Context appContext) {
        // 应用专属的缓存与文件目录
        File externalCacheDir = appContext.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and then the
        // internal cache directory is used; the files directory below falls back the same way.
        StoragePaths.aqBaseDir = (externalCacheDir != null ?
                externalCacheDir.toString() :
                appContext.getCacheDir().toString()) + File.separator;
        File externalFilesDir = appContext.getExternalFilesDir("AQ");
        StoragePaths.aqCopyDir = (externalFilesDir != null ?
                externalFilesDir.toString() :
                appContext.getFilesDir().toString()) + File.separator;
        StoragePaths.tmpDir = StoragePaths.aqCopyDir + "tmp" + File.separator;
        StoragePaths.cacheDir = StoragePaths.aqCopyDir + "cache" + File.separator;
        StoragePaths.shareDir = StoragePaths.aqCopyDir + "share" + File.separator;

        // leelaWeightsDirV2, engineDirV2 and hawkeyeDirV2 sit under the cache-based aqBaseDir,
        // while weightDirV2, engineDirV3 and reportDirV2 sit under the files-based aqCopyDir.
        StoragePaths.leelaWeightsDirV2 = StoragePaths.aqBaseDir + "leela" + File.separator + "weights" + File.separator;
        StoragePaths.weightDirV2 = StoragePaths.aqCopyDir + "weight" + File.separator;
        StoragePaths.engineDirV2 = StoragePaths.aqBaseDir + "engine" + File.separator;
        StoragePaths.engineDirV3 = StoragePaths.aqCopyDir + "engine" + File.separator;
        StoragePaths.hawkeyeDirV2 = StoragePaths.aqBaseDir + "hawkeye" + File.separator;
        StoragePaths.reportDirV2 = StoragePaths.aqCopyDir + "report" + File.separator;

        // AQ 根目录
        StoragePaths.aqRootDir = StoragePaths.externalRoot + File.separator + "AQ" + File.separator;

        // 应用主目录恢复：有保存值用保存值，否则用默认值
        String homeFolder = PreferenceUtil.prefs.getString("KEY_APP_HOME_FOLDER", "");
        // A null result is normalised to empty so the isEmpty check below cannot throw.
        if (homeFolder == null) homeFolder = "";
        // An unset or empty saved folder falls back to StoragePaths.documentsRoot, so appRootDir
        // is always homeFolder, separator, appDirName, separator.
        if (homeFolder.isEmpty()) {
            homeFolder = StoragePaths.documentsRoot;
        }
        StoragePaths.appRootDir = homeFolder + File.separator + StoragePaths.appDirName + File.separator;

        // 根据文件系统版本选择路径
        int fsVersion = PreferenceUtil.getInt("KEY_FILE_SYSTEM_VERSION",
                CommonUtilsKt.getGlobalApp().getApplicationInfo().targetSdkVersion <= 29 ? 0 : 2);
        // Without a saved KEY_FILE_SYSTEM_VERSION the default is 0 when the target SDK is 29 or
        // lower and 2 above it, and a saved value overrides this; any value below 2 picks the
        // legacy layout, e.g. target 30 with nothing saved gives 2 and the appRootDir layout.
        boolean useLegacy = fsVersion < 2;

        // Both branches set the same ten fields with the same folder names and differ only in the
        // root: aqRootDir for legacy, appRootDir otherwise.
        if (useLegacy) {
            // sgfDir is assigned first because the auto, hawkeyes and report SGF folders are built
            // inside it.
            StoragePaths.sgfDir = StoragePaths.aqRootDir + "sgf" + File.separator;
            StoragePaths.autoSgfDir = StoragePaths.sgfDir + "auto" + File.separator;
            StoragePaths.sgfHawkeyesDir = StoragePaths.sgfDir + "hawkeyes" + File.separator;
            StoragePaths.sgfReportDir = StoragePaths.sgfDir + "report" + File.separator;
            StoragePaths.leelaWeightsDir = StoragePaths.aqRootDir + "leela" + File.separator + "weights" + File.separator;
            StoragePaths.weightDir = StoragePaths.aqRootDir + "weight" + File.separator;
            StoragePaths.enginesDir = StoragePaths.aqRootDir + "engines" + File.separator;
            StoragePaths.engineDir = StoragePaths.aqRootDir + "engine" + File.separator;
            StoragePaths.hawkeyesDir = StoragePaths.aqRootDir + "hawkeyes" + File.separator;
            StoragePaths.reportDir = StoragePaths.aqRootDir + "report" + File.separator;
        } else {
            StoragePaths.sgfDir = StoragePaths.appRootDir + "sgf" + File.separator;
            StoragePaths.autoSgfDir = StoragePaths.sgfDir + "auto" + File.separator;
            StoragePaths.sgfHawkeyesDir = StoragePaths.sgfDir + "hawkeyes" + File.separator;
            StoragePaths.sgfReportDir = StoragePaths.sgfDir + "report" + File.separator;
            StoragePaths.leelaWeightsDir = StoragePaths.appRootDir + "leela" + File.separator + "weights" + File.separator;
            StoragePaths.weightDir = StoragePaths.appRootDir + "weight" + File.separator;
            StoragePaths.enginesDir = StoragePaths.appRootDir + "engines" + File.separator;
            StoragePaths.engineDir = StoragePaths.appRootDir + "engine" + File.separator;
            StoragePaths.hawkeyesDir = StoragePaths.appRootDir + "hawkeyes" + File.separator;
            StoragePaths.reportDir = StoragePaths.appRootDir + "report" + File.separator;
        }
    }
}
