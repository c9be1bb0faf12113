/*
 * Callback for the feedback screen, chosen by mode. Modes 0 and 1 close the activity, and any
 * other mode submits the typed text. A submission builds one analytics event from the text plus
 * app version, timestamp, device details and key, tags it with a channel read from manifest
 * metadata, then clears the field and shows a thanks toast. The argument is ignored, and every
 * path returns Unit.
 */
package feedback;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import app.client.CommonUtilsKt;
import app.prefs.DeviceUtil;
import app.prefs.MainThreadToast;
import app.ui.LicenseManager;

import cn.garlavik.aq.AhQGoApplication;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.feedback.FeedbackActivity;

import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FeedbackListener implements Function1 {
    public final int mode;
    public final FeedbackActivity activity;

    public FeedbackListener(FeedbackActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object it) {
        int mode = this.mode;
        Unit unit = Unit.INSTANCE;
        final FeedbackActivity feedbackActivity = this.activity;
        if (mode == 0) {
            feedbackActivity.finish();
            return unit;
        } else if (mode == 1) {
            feedbackActivity.finish();
            return unit;
        } else {
            // Submit: send the entered text with app and device details, then clear the input
            EditText mContent = feedbackActivity.content;
            Editable content = mContent.getText();
            // Empty input sends nothing and leaves the screen unchanged.
            if (!TextUtils.isEmpty(content)) {
                // The pattern gives year, month and day, then hour, minute, second and
                // milliseconds, joined by underscores.
                DateFormat date = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault());
                HashMap<String, String> hashMap = new HashMap<String, String>();
                String versionName = "";
                // A missing package or a null versionName leaves the version empty instead of
                // stopping the submission.
                try {
                    AhQGoApplication application = AhQGoApplication.instance;
                    PackageInfo packageInfo = CommonUtilsKt.getGlobalApp().getPackageManager().getPackageInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 0);
                    versionName = packageInfo.versionName;
                    if (versionName == null) {
                        versionName = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String format = date.format(new Date());
                String model = DeviceUtil.getHardware();
                String brand = (String) DeviceUtil.brand.getValue();
                String value = DeviceUtil.getLanguage2();
                String code = LicenseManager.registrationCode;
                String str = LicenseManager.getCdkey();
                // All details go into one Content string: version, a fixed Beta marker, timestamp
                // and device details, key, and the user's text last.
                hashMap.put("Content", versionName + " ; Beta ; " + format + model + " ; " + brand + " ; " + value + " ; " + str + " ; " + ((Object) content));
                hashMap.put("Country", DeviceUtil.getLanguage2());
                String channel = null;
                try {
                    AhQGoApplication application2 = AhQGoApplication.instance;
                    PackageManager packageManager = CommonUtilsKt.getGlobalApp().getPackageManager();
                    // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be
                    // filled. A missing bundle or key leaves channel null, and Default is used.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(CommonUtilsKt.getGlobalApp().getPackageName(), 128);
                    Bundle bundleData = applicationInfo.metaData;
                    channel = bundleData.getString("BMOB_CHANNEL");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (channel == null) {
                    channel = "Default";
                }
                hashMap.put("Channel", channel);
                MobclickAgent.onEvent(feedbackActivity, "FEED_BACK_CONTENT", hashMap);
                EditText mContent2 = feedbackActivity.content;
                // Clearing the field means a second tap without new text sends nothing.
                mContent2.setText("");
                MainThreadToast.showToast(feedbackActivity, R.string.thanks);
            }
            return unit;
        }
    }
}
