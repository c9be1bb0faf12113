/*
 * Callback for option pickers on an OtherSettingsTab. Given the chosen position and its label, it
 * writes the matching preference, shows the label in the host's TextView and, for the status bar
 * and the language, applies the change at once. The constructor index picks the setting: indexes 0
 * to 3 handle the status bar, clipboard access, file sort and file picker, and any other index
 * handles the app language. Unlike PreferenceTextBinder, each branch saves before it touches the
 * view, so the value persists even if the view is unbound and the call throws.
 */
package app.settings;

import android.widget.TextView;

import cn.garlavik.aq.lite.R;

import com.hjq.language.MultiLanguages;

import java.util.Locale;

import app.base.BaseActivity;
import app.callback.Handler2;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SettingTextBinder implements Handler2 {
    public final OtherSettingsTab host;
    /**
     * Picks the setting branch and never changes after construction.
     */
    public final int index;

    public SettingTextBinder(OtherSettingsTab host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int index = this.index;
        int intValue = (Integer) p1;
        CharSequence charSequence = (CharSequence) p2;
        switch (index) {
            case 0:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                // Position 0 means hide; the flag saved here is read back a few lines later to
                // switch full screen.
                PreferenceUtil.putBoolean("KEY_HIDE_STATUS_BAR", intValue == 0);
                OtherSettingsTab othersettingstab = host;
                TextView hideStatusBarValue = othersettingstab.hideStatusBarValue;
                if (hideStatusBarValue == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("hideStatusBarTxt");
                    throw null;
                }
                hideStatusBarValue.setText(charSequence);
                // Re-reads the stored flag rather than using intValue, so the activity's
                // full-screen state follows the saved value.
                boolean bl = PreferenceUtil.prefs.getBoolean("KEY_HIDE_STATUS_BAR", false);
                othersettingstab.activity.setFullScreen(bl);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                PreferenceUtil.putBoolean("KEY_ALLOW_READ_CLIPBOARD", intValue == 0);
                TextView allowReadClipboardValue = host.allowReadClipboardValue;
                if (allowReadClipboardValue == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("allowReadClipboardTxt");
                    throw null;
                }
                allowReadClipboardValue.setText(charSequence);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                // Integer settings store the position, and putInt takes the value before the key.
                PreferenceUtil.putInt(intValue, "KEY_FILE_SORT");
                TextView fileSortValue = host.fileSortValue;
                if (fileSortValue == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fileSortTxt");
                    throw null;
                }
                fileSortValue.setText(charSequence);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                PreferenceUtil.putInt(intValue, "KEY_FILE_PICKER");
                TextView filePickerValue = host.filePickerValue;
                if (filePickerValue == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("filePickerTxt");
                    throw null;
                }
                filePickerValue.setText(charSequence);
                break;
            default:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                // The raw position is saved first; the code below then maps it to a locale.
                PreferenceUtil.putInt(intValue, "KEY_APP_LANGUAGE");
                OtherSettingsTab othersettingstab2 = host;
                TextView appLanguageValue = othersettingstab2.appLanguageValue;
                BaseActivity activity = othersettingstab2.activity;
                if (appLanguageValue == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appLanguageTxt");
                    throw null;
                }
                appLanguageValue.setText(charSequence);
                // Position 0 removes the app-level language setting, and the after_restart toast
                // appears only when clearAppLanguage returns true.
                if (intValue == 0) {
                    if (MultiLanguages.clearAppLanguage(activity)) {
                        MainThreadToast.showToast(activity, R.string.after_restart);
                    }
                } else {
                    Locale locale;
                    // Mapping: 2 is simplified Chinese, 3 traditional Chinese, 4 Japanese and 5
                    // Korean, while 1 and any other value fall through to English.
                    if (intValue == 2) {
                        locale = Locale.SIMPLIFIED_CHINESE;
                    } else {
                        if (intValue != 3) {
                            if (intValue != 4) {
                                if (intValue == 5) {
                                   locale=Locale.KOREAN;
                                } else {
                                    locale = Locale.ENGLISH;
                                }
                            } else {
                                locale = Locale.JAPANESE;
                            }
                        } else {
                            locale = Locale.TRADITIONAL_CHINESE;
                        }
                    }
                    // The after_restart toast is shown only when setAppLanguage returns true.
                    if (MultiLanguages.setAppLanguage(activity, locale)) {
                        MainThreadToast.showToast(activity, R.string.after_restart);
                    }

                }
                // This branch returns here, while the other branches break to the shared return
                // below.
                return Unit.INSTANCE;
        }
        Unit unit = Unit.INSTANCE;
        return unit;
    }
}
