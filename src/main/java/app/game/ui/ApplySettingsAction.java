/*
 * Captures the widgets and values of a settings dialog when it is constructed. When invoked, it
 * starts a coroutine in the host activity's scope and hands that coroutine every captured
 * reference. The constructor only stores references and does not read any widget. The work of
 * turning widget state into settings happens inside ApplySettingsCoroutine. invoke does not wait
 * for the coroutine to finish before it returns.
 */
package app.game.ui;

import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.ui.BoardBounds;

import cn.garlavik.aq.view.GroupButtonView;
import cn.garlavik.aq.view.PlusMinusEditText;

import com.kyleduo.switchbutton.SwitchButton;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ApplySettingsAction implements Function0 {
    public final GameSettingsDialog host;
    public final boolean autoSave;
    public final SwitchButton showCoordinatesSwitch;
    public final Spinner sizeSpinner;
    public final Spinner styleSpinner;
    public final EditText komiEdit;
    public final EditText handicapEdit;
    public final Spinner rulesSpinner;
    public final GroupButtonView colorButtonGroup;
    public final Spinner timeSpinner;
    /**
     * A Ref.ObjectRef is a mutable holder passed by reference, so the coroutine and any other
     * holder of the same Ref see each other's replacements of its element.
     */
    public final Ref.ObjectRef settingsState;
    public final BoardBounds themeConfig;
    public final SwitchButton soundSwitch;
    public final SwitchButton hintSwitch;
    public final SwitchButton shadowSwitch;
    public final SwitchButton multipleSwitch;
    public final PlusMinusEditText fontSizeEdit;
    public final PlusMinusEditText strokeEdit;
    public final PlusMinusEditText marginEdit;
    public final Spinner styleSelector;
    public final EditText labelEdit;
    /**
     * A primitive copied at construction. Unlike the widgets, a later change to the source value
     * is not seen by the coroutine.
     */
    public final int stoneSpacing;
    public final Spinner layoutSpinner;
    public final AlertDialog confirmDialog;

    public ApplySettingsAction(final GameSettingsDialog host, final boolean autoSave, final SwitchButton showCoordinatesSwitch, final Spinner sizeSpinner, final Spinner styleSpinner, final EditText komiEdit, final EditText handicapEdit, final Spinner rulesSpinner, final GroupButtonView colorButtonGroup, final Spinner timeSpinner, final Ref.ObjectRef settingsState, final BoardBounds themeConfig, final SwitchButton soundSwitch, final SwitchButton hintSwitch, final SwitchButton shadowSwitch, final SwitchButton multipleSwitch, final PlusMinusEditText fontSizeEdit, final PlusMinusEditText strokeEdit, final PlusMinusEditText marginEdit, final Spinner styleSelector, final EditText labelEdit, final int stoneSpacing, final Spinner layoutSpinner, final AlertDialog confirmDialog) {
        this.host = host;
        this.autoSave = autoSave;
        this.showCoordinatesSwitch = showCoordinatesSwitch;
        this.sizeSpinner = sizeSpinner;
        this.styleSpinner = styleSpinner;
        this.komiEdit = komiEdit;
        this.handicapEdit = handicapEdit;
        this.rulesSpinner = rulesSpinner;
        this.colorButtonGroup = colorButtonGroup;
        this.timeSpinner = timeSpinner;
        this.settingsState = settingsState;
        this.themeConfig = themeConfig;
        this.soundSwitch = soundSwitch;
        this.hintSwitch = hintSwitch;
        this.shadowSwitch = shadowSwitch;
        this.multipleSwitch = multipleSwitch;
        this.fontSizeEdit = fontSizeEdit;
        this.strokeEdit = strokeEdit;
        this.marginEdit = marginEdit;
        this.styleSelector = styleSelector;
        this.labelEdit = labelEdit;
        this.stoneSpacing = stoneSpacing;
        this.layoutSpinner = layoutSpinner;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final Object invoke() {
        final GameSettingsDialog host = this.host;
        // host.activity serves as the coroutine scope. EmptyCoroutineContext adds nothing to that
        // scope's context, and CoroutineStart.DEFAULT schedules the coroutine at once on the
        // scope's dispatcher. The coroutine takes autoSave before host, which is the reverse of
        // this constructor's order, so keep the orders distinct when adding or removing a field.
        BuildersKt.launch(host.activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApplySettingsCoroutine(autoSave, host, showCoordinatesSwitch, sizeSpinner, styleSpinner, komiEdit, handicapEdit, rulesSpinner, colorButtonGroup, timeSpinner, settingsState, themeConfig, soundSwitch, hintSwitch, shadowSwitch, multipleSwitch, fontSizeEdit, strokeEdit, marginEdit, styleSelector, labelEdit, stoneSpacing, layoutSpinner, confirmDialog, null));
        // The call returns as soon as the coroutine is launched, not when the settings have been
        // applied.
        return Unit.INSTANCE;
    }
}
