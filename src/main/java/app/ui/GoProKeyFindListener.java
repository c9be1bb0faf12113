/*
 * Checks the result of a key lookup and reports through one of two callbacks: onSuccess with the
 * key's expiry text, or onFailure with a code string. Only the first result is examined. The key
 * must be unbound or bound to this device's hardware, and its expiry date is then compared with
 * the start of today. Query errors give a failure code, after optional reporting.
 */
package app.ui;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.module.game.segments.GoProKey;

import app.multi.TaggedState;
import app.prefs.DateUtil;
import app.prefs.DeviceUtil;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class GoProKeyFindListener extends FindListener<GoProKey> {

    public final kotlin.jvm.functions.Function1 onFailure;
    public final kotlin.jvm.functions.Function1 onSuccess;

    public GoProKeyFindListener(kotlin.jvm.functions.Function1 onFailure, kotlin.jvm.functions.Function1 onSuccess) {
        this.onFailure = onFailure;
        this.onSuccess = onSuccess;
    }

    // Failure codes: 602 no key found, 601 key bound to another device, 604 key expired, 500 query failed
    @Override
    public final void done(List<GoProKey> results, BmobException exception) {
        kotlin.jvm.functions.Function1 failureCallback = this.onFailure;

        if (exception == null) {
            GoProKey goProKey = null;
            if (results != null) {
                goProKey = (GoProKey) kotlin.collections.CollectionsKt.getOrNull(results, 0);
            }
            if (goProKey == null) {
                failureCallback.invoke("602");
                return;
            }

            // An empty or missing fingerprint counts as unbound and is accepted on any device.
            String deviceFingerprint = goProKey.getDeviceFingerprint();
            if ((deviceFingerprint == null || deviceFingerprint.length() == 0)
                    || Intrinsics.areEqual(goProKey.getDeviceFingerprint(), DeviceUtil.getHardware())) {

                String expiryStr = "";
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String expiry = goProKey.getExpiry();
                    // A missing expiry is parsed as empty text, which throws. Like any other parse
                    // error, it lands in the catch and so counts as not expired.
                    Date parsedDate = dateFormat.parse((expiry == null) ? expiryStr : expiry);
                    long expiryTimeMillis = (parsedDate != null) ? parsedDate.getTime() : System.currentTimeMillis();
                    int dateUtilFlag = DateUtil.initFlag;
                    Calendar todayStart = Calendar.getInstance();
                    todayStart.set(Calendar.HOUR_OF_DAY, 0);
                    todayStart.set(Calendar.SECOND, 0);
                    todayStart.set(Calendar.MINUTE, 0);
                    todayStart.set(Calendar.MILLISECOND, 0);

                    // The comparison is against midnight at the start of today, so a key whose
                    // expiry is today's date stays valid for the whole day.
                    if (expiryTimeMillis < todayStart.getTimeInMillis()) {
                        failureCallback.invoke("604");
                        return;
                    }
                } catch (Exception ex) {
                }

                String expiry = goProKey.getExpiry();
                if (expiry != null) {
                    expiryStr = expiry;
                }
                // The success value is the raw expiry text, or an empty string when the key has
                // none.
                this.onSuccess.invoke(expiryStr);
                return;
            }
            failureCallback.invoke("601");
            return;
        }

        // Reportable errors are logged as event 2033 before the generic failure code is sent.
        if (com.bumptech.glide.AppHelper.isReportableError(exception)) {
            TaggedState event = new TaggedState(8);
            event.second = "2033";
            event.putParam("exception", "verifyGoPro:" + exception);
            event.putParam("position", "verifyGoPro");
            event.reportEvent();
        }
        failureCallback.invoke("500");
    }
}
