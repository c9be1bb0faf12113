/*
 * Runs one of fourteen coroutine bodies chosen by variant: folder setup, licence or cdkey lookups,
 * a network reachability probe, a batch of device integrity checks that build and report events,
 * and saving the guess-collect favorites. Callers invoke it with a receiver and a Continuation.
 * invoke builds a fresh copy through create with the same variant and runs invokeSuspend on that
 * copy, so nothing carries over between runs except variant. Variants 0, 4, 6, 7, 12 and 13
 * discard the body's result and return Unit; the others return whatever invokeSuspend produced.
 */
package app.listener;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.provider.Settings;

import app.client.CommonUtilsKt;
import kotlin.coroutines.Continuation;
import app.device.ShellUtils;
import app.file.FileUtils;
import app.forecast.AppUtils;
import cn.garlavik.aq.module.guess.GuessCollectManager;
import app.multi.TaggedState;
import app.prefs.DeviceInfoHolder;
import app.security.NativeStrings;
import app.ui.LicenseManager;
import app.ui.SgfArchive;
import app.ui.StoragePaths;

import kotlin.Unit;

import cn.garlavik.aq.AhQGoApplication;

import com.bumptech.glide.d_2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.callback.Handler2;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

public final class SecurityCheckLambda extends SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Selects the branch in create, invoke and invokeSuspend; any value outside 0 to 12 takes the
     * default branch, and create turns it into 13.
     */
    public final int variant;

    /**
     * i is the arity handed to SuspendLambda (create always passes 2, matching Function2) and i2
     * becomes variant.
     */
    public SecurityCheckLambda(int i, Continuation continuation, int i2) {
        super(i, continuation);
        this.variant = i2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new SecurityCheckLambda(2, continuation, 0);
            case 1:
                return new SecurityCheckLambda(2, continuation, 1);
            case 2:
                return new SecurityCheckLambda(2, continuation, 2);
            case 3:
                return new SecurityCheckLambda(2, continuation, 3);
            case 4:
                return new SecurityCheckLambda(2, continuation, 4);
            case 5:
                return new SecurityCheckLambda(2, continuation, 5);
            case 6:
                return new SecurityCheckLambda(2, continuation, 6);
            case 7:
                return new SecurityCheckLambda(2, continuation, 7);
            case 8:
                return new SecurityCheckLambda(2, continuation, 8);
            case 9:
                return new SecurityCheckLambda(2, continuation, 9);
            case 10:
                return new SecurityCheckLambda(2, continuation, 10);
            case 11:
                return new SecurityCheckLambda(2, continuation, 11);
            case 12:
                return new SecurityCheckLambda(2, continuation, 12);
            default:
                return new SecurityCheckLambda(2, continuation, 13);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                SecurityCheckLambda createFolders = (SecurityCheckLambda) create(obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                createFolders.invokeSuspend(unit);
                return unit;
            case 1:
                return ((SecurityCheckLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((SecurityCheckLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((SecurityCheckLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                SecurityCheckLambda localAndExternalFolders = (SecurityCheckLambda) create(obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                localAndExternalFolders.invokeSuspend(unit2);
                return unit2;
            case 5:
                return ((SecurityCheckLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                SecurityCheckLambda performSecurityCheck = (SecurityCheckLambda) create(obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                performSecurityCheck.invokeSuspend(unit3);
                return unit3;
            case 7:
                SecurityCheckLambda loadAppData = (SecurityCheckLambda) create(obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                loadAppData.invokeSuspend(unit4);
                return unit4;
            case 8:
                return ((SecurityCheckLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((SecurityCheckLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((SecurityCheckLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 11:
                return ((SecurityCheckLambda) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 12:
                SecurityCheckLambda deviceMonitoring = (SecurityCheckLambda) create(obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                deviceMonitoring.invokeSuspend(unit5);
                return unit5;
            default:
                SecurityCheckLambda guessCollect = (SecurityCheckLambda) create(obj, (Continuation) obj2);
                Unit unit6 = Unit.INSTANCE;
                guessCollect.invokeSuspend(unit6);
                return unit6;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ApplicationInfo applicationInfo;
        String appClassName;
        String packageManagerClass;
        switch (this.variant) {
            case 0:
                d_2.g(SgfArchive.ARCHIVE_DIR);
                return Unit.INSTANCE;
            case 1:
                // Variants 1 and 11 return the licence from LicenseManager.readLicense, while 2,
                // 3, 8, 9 and 10 all return the cdkey.
                return LicenseManager.readLicense();
            case 2:
                return LicenseManager.getCdkey();
            case 3:
                return LicenseManager.getCdkey();
            case 4:
                StoragePaths pathManager = StoragePaths.INSTANCE;
                // Prepares the StoragePaths directories for codes -3 and -5 in that order; if the
                // first call throws, the second never runs.
                FileUtils.prepareDirectory(new File(StoragePaths.getDirPath(-3)));
                FileUtils.prepareDirectory(new File(StoragePaths.getDirPath(-5)));
                return Unit.INSTANCE;
            case 5:
                InputStream inputStream;
                try {
                    // Reachability probe: success only means the stream opened, and it is closed
                    // at once without reading anything.
                    inputStream = new URL("http://www.goapp.example").openStream();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // Any exception, such as no network or an unresolvable host, is printed and
                    // yields false, boxed as a Boolean.
                    return false;
                }
                if (inputStream != null) {
                    AppUtils.closeQuietly(inputStream);
                }
                return true;
            case 6:
                // reported only when the disableHooks switch could be set
                boolean hooksDisabled = false;
                try {
                    // The class name comes from NativeStrings.decrypt; if the class or its static
                    // disableHooks field is missing or cannot be set, the exception is swallowed
                    // and hooksDisabled stays false.
                    Class<?> loadClass = ClassLoader.getSystemClassLoader().loadClass(NativeStrings.decrypt(""));
                    Field declaredField = loadClass.getDeclaredField("disableHooks");
                    declaredField.setAccessible(true);
                    declaredField.set(null, Boolean.TRUE);
                    hooksDisabled = true;
                } catch (Exception unused) {
                }
                // Each check from here on builds its own TaggedState(8) with second set to "1019"
                // and an extra that starts with the check's type digit and ends with the cdkey;
                // the checks are independent, so one run can produce several types.
                if (hooksDisabled) {
                    TaggedState taggedState = new TaggedState(8);
                    taggedState.second = "1019";
                    taggedState.putParam("extra", "0-" + LicenseManager.getCdkey());
                    taggedState.putParam("type", "0");
                    taggedState.reportEvent();
                }
                AhQGoApplication ahQGoApplication = AhQGoApplication.instance;
                applicationInfo = CommonUtilsKt.getGlobalApp().getApplicationInfo();
                String str = "";
                // A null ApplicationInfo or a null application class name leaves str empty before
                // it is passed to NativeStrings.matchName.
                if (applicationInfo != null && (appClassName = applicationInfo.name) != null) {
                    str = appClassName;
                }
                String nameMatch = NativeStrings.matchName(str);
                // Only a non-empty match builds the type 4 state, whose extra is 4-, the
                // application class name, a dash and the cdkey; that state and its key/value pairs
                // go to helper b.r instead of putParam and reportEvent.
                if (nameMatch.length() > 0 && !"".equals(nameMatch)) {
                    TaggedState taggedState2 = new TaggedState(8);
                    taggedState2.second = "1019";
                    String cdkey = LicenseManager.getCdkey();
                    androidx.emoji2.text.flatbuffer.b.r(taggedState2, "extra", "4-" + str + "-" + cdkey, "type", "4");
                }
                // Each getValue result must be a Number; otherwise the cast throws and the
                // remaining checks in this branch are skipped.
                int intValue = ((Number) DeviceInfoHolder.firstValue.getValue()).intValue();
                int intValue2 = ((Number) DeviceInfoHolder.secondValue.getValue()).intValue();
                int intValue3 = ((Number) DeviceInfoHolder.thirdValue.getValue()).intValue();
                int intValue4 = ((Number) DeviceInfoHolder.fourthValue.getValue()).intValue();
                // Type 6 fires if firstValue is not 91, thirdValue is below 7, or secondValue is
                // positive and above 6.1656268E7. Example: values 91, 70000000, 8 give false,
                // false, true, so it reports; values 91, 0, 7 report nothing.
                if (intValue != 91 || intValue3 < 7 || (intValue2 > 0 && (((float) intValue2) < 0.0f || ((float) intValue2) > 6.1656268E7f))) {
                    TaggedState taggedState3 = new TaggedState(8);
                    taggedState3.second = "1019";
                    String cdkey2 = LicenseManager.getCdkey();
                    // The extra ends with thirdValue, fourthValue and the cdkey, each joined by a
                    // dash and appended to the builder already holding the first two values.
                    taggedState3.putParam("extra", androidx.activity.result.c.p(intValue, intValue2, "6-", "-", "-").append(intValue3).append("-").append(intValue4).append("-").append(cdkey2).toString());
                    taggedState3.putParam("type", "6");
                    taggedState3.reportEvent();
                }
                try {
                    PackageManager packageManager = CommonUtilsKt.getGlobalApp().getPackageManager();
                    // Reads the private mPM field of the PackageManager object by reflection and
                    // takes the runtime class name of its value; any failure, including a null
                    // value, leaves the name empty.
                    Field declaredField2 = packageManager.getClass().getDeclaredField("mPM");
                    declaredField2.setAccessible(true);
                    packageManagerClass = declaredField2.get(packageManager).getClass().getName();
                } catch (Exception unused2) {
                    packageManagerClass = "";
                }
                String pmMatch = NativeStrings.matchName(packageManagerClass);
                if (!"".equals(pmMatch) && !"".equals(pmMatch)) {
                    TaggedState taggedState4 = new TaggedState(8);
                    taggedState4.second = "1019";
                    String cdkey3 = LicenseManager.getCdkey();
                    androidx.emoji2.text.flatbuffer.b.r(taggedState4, "extra", "5-" + packageManagerClass + "-" + cdkey3, "type", "5");
                }
                // A missing property counts as secure; only the exact string "0" sets
                // rootSuspected here.
                String property = System.getProperty("ro.secure");
                boolean rootSuspected = property != null && "0".equals(property);
                // The name search runs only when the property check did not already set
                // rootSuspected, and both loops stop at the first name for which
                // ShellUtils.hasBinary returns true.
                if (!rootSuspected) {
                    search:
                    for (String str2 : new String[]{"/cache/", "/data/", "/data/adb/", "/data/local/", "/data/local/bin/", "/data/local/bin/.ext/", "/data/local/bin/failsafe/", "/data/local/xbin/", "/dev/", "/etc/", "/odm/bin/", "/product/bin/", "/root/", "/sbin/", "/su/bin/", "/subin/", "/system/", "/system/bin/", "/system/bin/.ext/", "/system/bin/.hid/", "/system/bin/failsafe/", "/system/etc/init/", "/system/sd/xbin/", "/system/usr/", "/system/usr/we-need-root/", "/system/xbin/", "/system/xbin/bstk/", "/system_ext/bin/", "/vendor/bin/", "/vendor/xbin/"}) {
                        for (String str3 : new String[]{"su", "sudo", "roothide", "magisk", "daemonsu", "ku.sud", "sutemp", "sugote"}) {
                            if (ShellUtils.hasBinary(str3)) {
                                rootSuspected = true;
                                break search;
                            }
                        }
                    }
                }
                // insecure build or a su binary found: the adb setting is checked as well
                if (rootSuspected) {
                    // A failure reading the adb_enabled setting is printed and counted as 0, so no
                    // type 1 event follows.
                    int adbEnabled;
                    try {
                        AhQGoApplication ahQGoApplication2 = AhQGoApplication.instance;
                        adbEnabled = Settings.Secure.getInt(CommonUtilsKt.getGlobalApp().getContentResolver(), "adb_enabled", 0);
                    } catch (Exception e5) {
                        e5.printStackTrace();
                        adbEnabled = 0;
                    }
                    // Type 1 needs adb enabled and none of the five listed packages installed; if
                    // any one of them is present the event is skipped.
                    if (adbEnabled > 0 && !CommonUtilsKt.isPackageInstalled("com.tencent.mm") && !CommonUtilsKt.isPackageInstalled("com.tencent.mobileqq") && !CommonUtilsKt.isPackageInstalled("com.tencent.minihd.qq") && !CommonUtilsKt.isPackageInstalled("com.tencent.hd.qq") && !CommonUtilsKt.isPackageInstalled("com.android.vending")) {
                        TaggedState taggedState5 = new TaggedState(8);
                        taggedState5.second = "1019";
                        taggedState5.putParam("extra", "1-" + LicenseManager.getCdkey());
                        taggedState5.putParam("type", "1");
                        taggedState5.reportEvent();
                    }
                }
                // A nonzero result from the native call raises type 2; zero raises nothing.
                if (NativeStrings.getNativeApi().Il() != 0) {
                    TaggedState taggedState6 = new TaggedState(8);
                    taggedState6.second = "1019";
                    taggedState6.putParam("extra", "2-" + LicenseManager.getCdkey());
                    taggedState6.putParam("type", "2");
                    taggedState6.reportEvent();
                }
                // Type 3 reflects only whether a debugger is attached at the moment this line
                // runs.
                if (Debug.isDebuggerConnected()) {
                    TaggedState taggedState7 = new TaggedState(8);
                    taggedState7.second = "1019";
                    taggedState7.putParam("extra", "3-" + LicenseManager.getCdkey());
                    taggedState7.putParam("type", "3");
                    taggedState7.reportEvent();
                }
                return Unit.INSTANCE;
            case 7:
                // Variant 7 does no work and returns Unit.
                return Unit.INSTANCE;
            case 8:
                return LicenseManager.getCdkey();
            case 9:
                return LicenseManager.getCdkey();
            case 10:
                return LicenseManager.getCdkey();
            case 11:
                return LicenseManager.readLicense();
            case 12:
                // Variants 12 and 13 behave identically, saving GuessCollectManager's current
                // favorites under the CACHE_GUESS_COLLECT_LIST key.
                AppUtils.saveSerializable("CACHE_GUESS_COLLECT_LIST", GuessCollectManager.INSTANCE.getFavorites());
                return Unit.INSTANCE;
            default:
                AppUtils.saveSerializable("CACHE_GUESS_COLLECT_LIST", GuessCollectManager.INSTANCE.getFavorites());
                return Unit.INSTANCE;
        }
    }
}
