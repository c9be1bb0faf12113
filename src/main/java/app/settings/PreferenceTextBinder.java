/*
 * Callback invoked with a selected option position and its display text. It updates one label on a
 * SettingsPage and saves the choice to preferences. The index fixed at construction picks the
 * setting: ten branches (0 through 8 plus a default) each check that the text is non-null, require
 * the host's TextView to be bound, show the text, and then persist the value. Integer settings
 * store the position itself, while on/off settings store true only for position 0. Every branch
 * returns Unit.
 */
package app.settings;

import android.widget.TextView;

import app.callback.Handler2;
import app.prefs.PreferenceUtil;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceTextBinder implements Handler2 {
    /**
     * Selects which setting this instance edits; it is fixed for the lifetime of the binder.
     */
    public final int index;
    /**
     * Supplies the TextViews; the view for this index must be assigned before invoke is called.
     */
    public final SettingsPage host;

    public PreferenceTextBinder(SettingsPage host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {

        // p1 is unboxed directly, so a null or non-Integer first argument throws here before any
        // branch runs.
        int intValue = (Integer) p1;
        CharSequence charSequence = (CharSequence) p2;
        switch (this.index) {
            case 0:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView putStoneMethodTxt = this.host.putStoneMethodValue;
                // If the view was never assigned, the call throws and nothing is saved, because
                // each branch writes the preference only after it updates the label.
                if (putStoneMethodTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("putStoneMethodTxt");
                    throw null;
                }
                putStoneMethodTxt.setText(charSequence);
                // Stores the raw position; for example, choosing the third entry writes 2 under
                // KEY_INPUT_METHOD. PreferenceUtil.putInt takes the value first and the key
                // second.
                PreferenceUtil.putInt(intValue, "KEY_INPUT_METHOD");
                break;
            case 1:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView autoSeekNextBranchTxt = this.host.autoSeekNextBranchValue;
                if (autoSeekNextBranchTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("autoSeekNextBranchTxt");
                    throw null;
                }
                autoSeekNextBranchTxt.setText(charSequence);
                // Position 0 maps to true and every other position maps to false, so picking
                // position 1 stores false.
                PreferenceUtil.putBoolean("KEY_AUTO_SEEK_NEXT_BRANCH", intValue == 0);
                break;
            case 2:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView displayVariationModeTxt = this.host.displayVariationModeValue;
                if (displayVariationModeTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayVariationModeTxt");
                    throw null;
                }
                displayVariationModeTxt.setText(charSequence);
                // Like case 0, the position is saved unchanged.
                PreferenceUtil.putInt(intValue, "KEY_DISPLAY_VARIATION_MODE");
                break;
            case 3:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView defaultGameRuleTxt = this.host.defaultRuleValue;
                if (defaultGameRuleTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("defaultGameRuleTxt");
                    throw null;
                }
                defaultGameRuleTxt.setText(charSequence);
                // The default rule is kept as the chosen position number.
                PreferenceUtil.putInt(intValue, "KEY_DEFAULT_RULE");
                break;
            case 4:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView firstBtnBehaviorTxt = this.host.btnBehaviorValue;
                if (firstBtnBehaviorTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firstBtnBehaviorTxt");
                    throw null;
                }
                firstBtnBehaviorTxt.setText(charSequence);
                // The position is stored as is under KEY_FIRST_BTN_BEHAVIOR.
                PreferenceUtil.putInt(intValue, "KEY_FIRST_BTN_BEHAVIOR");
                break;
            case 5:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView liveAutoRefreshTxt = this.host.liveAutoRefreshValue;
                if (liveAutoRefreshTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("liveAutoRefreshTxt");
                    throw null;
                }
                liveAutoRefreshTxt.setText(charSequence);
                // Same on/off mapping: only the first entry turns live auto-refresh on.
                PreferenceUtil.putBoolean("KEY_LIVE_AUTO_REFRESH", intValue == 0);
                break;
            case 6:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView monitorVolumeKeyTxt = this.host.monitorVolumeKeyValue;
                if (monitorVolumeKeyTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("monitorVolumeKeyTxt");
                    throw null;
                }
                monitorVolumeKeyTxt.setText(charSequence);
                // Only position 0 stores true for volume-key monitoring.
                PreferenceUtil.putBoolean("KEY_MONITOR_VOLUME_KEY", intValue == 0);
                break;
            case 7:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView ttsCoordsTxt = this.host.ttsCoordsValue;
                if (ttsCoordsTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("ttsCoordsTxt");
                    throw null;
                }
                ttsCoordsTxt.setText(charSequence);
                // The label shown comes from ttsCoordsValue, but the value is written under
                // KEY_TTS_ENABLE, with true only for position 0.
                PreferenceUtil.putBoolean("KEY_TTS_ENABLE", intValue == 0);
                break;
            case 8:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView longPressStoneSeekTxt = this.host.longPressStoneSeekValue;
                if (longPressStoneSeekTxt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("longPressStoneSeekTxt");
                    throw null;
                }
                longPressStoneSeekTxt.setText(charSequence);
                // Position 0 enables long-press seeking, and any other position disables it.
                PreferenceUtil.putBoolean("KEY_LONG_PRESS_STONE_SEEK", intValue == 0);
                break;
            // Any index of 9 or more, or a negative one, falls to this branch and writes
            // KEY_DISPLAY_MULTIPLE_1.
            default:
                Intrinsics.checkNotNullParameter(charSequence, "text");
                TextView displayMultiple1Txt = this.host.displayMultiple1Value;
                if (displayMultiple1Txt == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("displayMultiple1Txt");
                    throw null;
                }
                displayMultiple1Txt.setText(charSequence);
                PreferenceUtil.putBoolean("KEY_DISPLAY_MULTIPLE_1", intValue == 0);
                break;
        }
        return Unit.INSTANCE;
    }
}
