/*
 * Computes one value chosen by an integer kind, mostly device identity strings (ABIs, a hashed DRM
 * device id, android id, root file system stats, build fingerprint) and a few service objects.
 * DeviceUtil wraps kinds 0 to 6 in Lazy, so each of those is computed at most once per process.
 * Lookups that can fail catch their errors and fall back to an empty string instead of throwing.
 */
package app.prefs;

import android.media.MediaDrm;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;

import app.callback.Runnable0;
import app.client.CommonUtilsKt;
import app.crypto.RsaSigner;
import app.factory.FactoryHelper;
import app.permission.StoragePermissions;
import app.pager.PagerHolder;
import app.storage.MultiPurposeHolder;
import app.ui.ExtraParams;
import app.security.NativeStrings;

import analyser.KataOutputParser;

import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.ezprotect.NativeApi;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfoProvider implements Runnable0 {
    /**
     * Selects the branch in invoke; kinds 10 and any value above 12 both yield a new PagerHolder.
     */
    public final int kind;

    public DeviceInfoProvider(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Starts empty so the DRM, android id and stat branches return an empty string when their
        // lookup fails.
        String str = "";
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 each return the extra stored under a key produced by
                // NativeStrings.decrypt.
                return ExtraParams.INSTANCE.getExtra(NativeStrings.decrypt(""));
            case 1:
                return ExtraParams.INSTANCE.getExtra(NativeStrings.decrypt(""));
            case 2:
                // Kind 2 joins every supported ABI with no separator, prefix or postfix; a limit
                // of -1 means no truncation, so the "..." marker is never added.
                String[] SUPPORTED_ABIS = Build.SUPPORTED_ABIS;
                return ArraysKt.joinToString(SUPPORTED_ABIS, "", "", "", -1, "...", null);
            case 3:
                MediaDrm mediaDrm = null;
                try {
                    // Builds the DRM scheme UUID from two fixed halves; the MediaDrm constructor
                    // throws if the device lacks that scheme, which lands in the catch.
                    UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
                    mediaDrm = new MediaDrm(uuid);
                    byte[] propertyByteArray = mediaDrm.getPropertyByteArray("deviceUniqueId");
                    // The raw device unique id is hashed with SHA-256 (32 bytes) and only its hex
                    // form is returned.
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    messageDigest.update(propertyByteArray);
                    byte[] bArrDigest = messageDigest.digest();
                    str = RsaSigner.toHex(bArrDigest, false);
                } catch (Throwable e) {
                    // Both SDK branches do the same: release the object if it was created, then
                    // return str, which stays empty unless the hex step finished.
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (mediaDrm != null) {
                            mediaDrm.release();
                        }
                        return str;
                    }
                    if (mediaDrm != null) {
                        mediaDrm.release();
                    }
                    return str;
                }
                // The object is released on success too, so each call opens and closes its own
                // MediaDrm session.
                if (Build.VERSION.SDK_INT >= 28) {
                    mediaDrm.release();
                } else {
                    mediaDrm.release();
                }
                return str;
            case 4:
                try {
                    AhQGoApplication app = AhQGoApplication.instance;
                    // Kind 4 reads android_id through the global app's content resolver; any
                    // exception leaves str empty.
                    str = Settings.System.getString(CommonUtilsKt.getGlobalApp().getContentResolver(), "android_id");
                } catch (Exception e) {
                }
                return str;
            case 5:
                StringBuilder sb = new StringBuilder();
                try {
                    // Kind 5 runs "stat -f /" split on spaces into program and arguments; stderr
                    // is merged into stdout so one reader drains both and the process cannot stall
                    // on a full error pipe.
                    Process processStart = new ProcessBuilder(StringsKt.split("stat -f /", new String[]{" "}, false, 0)).redirectErrorStream(true).start();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(processStart.getInputStream()));
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                        // Appending an empty string adds nothing, so output lines are joined with
                        // no separator.
                        sb.append("");
                    }
                    processStart.waitFor();
                } catch (Throwable e2) {
                    // A failure is printed and whatever output was already read is kept.
                    e2.printStackTrace();
                }
                String string = sb.toString();
                // Strip leading and trailing characters up to ' '
                int start = 0;
                int end = string.length() - 1;
                boolean startFound = false;
                while (start <= end) {
                    // Works like String.trim, treating chars at or below space as blank: the left
                    // edge moves first, then the right; "  ab \n" ends with start 2 and end 3,
                    // giving "ab", and empty or all-blank input gives "".
                    boolean isBlank = string.charAt(!startFound ? start : end) <= ' ';
                    if (!startFound) {
                        if (!isBlank) {
                            startFound = true;
                        } else {
                            start++;
                        }
                    } else {
                        if (!isBlank) {
                            break;
                        }
                        end--;
                    }
                }
                String string2 = string.subSequence(start, end + 1).toString();
                Matcher matcherMatcher = Pattern.compile("").matcher(string2);
                MatchResult regexMatchFindMatchResult = CommonUtilsKt.findMatchResult(matcherMatcher, 0, string2);
                // Returns group 1 of the first match, or an empty string when nothing matches;
                // getOrNull avoids an index error when the match has no group 1.
                return (regexMatchFindMatchResult == null || (str = (String) CollectionsKt.getOrNull(regexMatchFindMatchResult.getGroupValues(), 1)) == null) ? "" : str;
            case 6:
                return Build.FINGERPRINT;
            case 7:
                // Kind 7 reads a static field of StoragePermissions, which forces that class to
                // initialize, and returns Unit.
                String[] storagePermissions = StoragePermissions.storagePermissions;
                return Unit.INSTANCE;
            case 8:
                return new FactoryHelper();
            case 9:
                KataOutputParser kataOutputParser = new KataOutputParser();
                // Kind 9 starts the parser with argument 1 before returning it, so callers receive
                // one already started.
                kataOutputParser.start((byte) 1);
                return kataOutputParser;
            case 10:
                return new PagerHolder();
            case 11:
                NativeApi nativeApi = new NativeApi();
                // Kind 11 loads its native library only when no debugger is attached; with a
                // debugger the NativeApi object is returned without loading it.
                if (!Debug.isDebuggerConnected()) {
                    StringBuilder sb2 = new StringBuilder();
                    for (int i2 = 0; i2 < 6; i2++) {
                        sb2.append(("" + ((char) ("".charAt(i2) ^ 48))).toString());
                    }
                    String libraryName = sb2.toString();
                    System.loadLibrary(libraryName);
                }
                return nativeApi;
            case 12:
                return new MultiPurposeHolder(5);
            default:
                return new PagerHolder();
        }
    }
}
