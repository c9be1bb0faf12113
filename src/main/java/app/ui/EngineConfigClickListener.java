/*
 * Handles the confirm button of an engine edit dialog. It reads the form, builds the configuration
 * for the selected engine type, and writes it and the typed name onto the given Engine in place.
 * It then passes that same Engine to the callback and dismisses the dialog. An empty name makes
 * the click do nothing. A missing required field returns early and keeps the dialog open; only the
 * local branches also recolour the status text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.internal.view.SupportMenu;
import androidx.core.view.ViewCompat;

import cn.garlavik.aq.core.engine.kata.KataConfig;
import cn.garlavik.aq.core.engine.kata.KataName;
import cn.garlavik.aq.core.engine.kata.KataWeight;
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig;
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig;
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig;
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig;
import cn.garlavik.aq.module.common.Engine;
import cn.garlavik.aq.view.PlusMinusEditText;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.text.StringsKt;

public final class EngineConfigClickListener implements View.OnClickListener {

    public final EditText nameInput;
    /**
     * Its selected position, converted by EngineManager.toEngineCode, chooses the config branch.
     */
    public final Spinner engineSpinner;
    /**
     * Holds the chosen weight file path; an empty value blocks the local engine types.
     */
    public final ObjectRef weightHolder;
    public final TextView statusText;
    /**
     * Holds the backup weight path, copied without checks into the local configs.
     */
    public final ObjectRef backupWeightHolder;
    public final PlusMinusEditText threadCount;
    /**
     * Mutated in place by onClick and then handed to the callback; no new Engine is created.
     */
    public final Engine engine;
    /**
     * Receives the updated engine once per successful confirm, before the dialog is dismissed.
     */
    public final Function1 callback;
    public final EditText pdaInput;
    public final EditText hostInput;
    public final EditText portInput;
    public final EditText userNameInput;
    public final EditText passwordInput;
    public final EditText commandInput;
    public final Spinner weightSpinner;
    public final Spinner nameSpinner;
    public final Spinner configSpinner;
    public final Spinner gpuSpinner;
    public final EditText instanceIdInput;
    /**
     * Dismissed only at the end of onClick, after a successful branch or an unmatched code.
     */
    public final AlertDialog dialog;

    public EngineConfigClickListener(EditText nameInput, Spinner engineSpinner, ObjectRef weightHolder, TextView statusText, ObjectRef backupWeightHolder, PlusMinusEditText threadCount, Engine engine, Function1 callback, EditText pdaInput, EditText hostInput, EditText portInput, EditText userNameInput, EditText passwordInput, EditText commandInput, Spinner weightSpinner, Spinner nameSpinner, Spinner configSpinner, Spinner gpuSpinner, EditText instanceIdInput, AlertDialog dialog) {
        this.nameInput = nameInput;
        this.engineSpinner = engineSpinner;
        this.weightHolder = weightHolder;
        this.statusText = statusText;
        this.backupWeightHolder = backupWeightHolder;
        this.threadCount = threadCount;
        this.engine = engine;
        this.callback = callback;
        this.pdaInput = pdaInput;
        this.hostInput = hostInput;
        this.portInput = portInput;
        this.userNameInput = userNameInput;
        this.passwordInput = passwordInput;
        this.commandInput = commandInput;
        this.weightSpinner = weightSpinner;
        this.nameSpinner = nameSpinner;
        this.configSpinner = configSpinner;
        this.gpuSpinner = gpuSpinner;
        this.instanceIdInput = instanceIdInput;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View resultView) {
        int mEngine;
        // TextUtils.isEmpty treats only zero-length text as empty, so a name made of spaces passes
        // and is stored untrimmed.
        if (!TextUtils.isEmpty(this.nameInput.getText())) {
            EngineManager manager = EngineManager.INSTANCE;
            int engineCode = EngineManager.toEngineCode(this.engineSpinner.getSelectedItemPosition());
            // Codes 0, 1, 4: local Leela; 2, 3: local KataGo; 5: remote Leela; 6, 8, 9, 10: remote KataGo; 7: VIP instance
            switch(engineCode) {
                case 0:
                case 1:
                case 4:
                    if (TextUtils.isEmpty((CharSequence) this.weightHolder.element)) {
                        // CATEGORY_MASK and MEASURED_STATE_MASK serve as text colours here: the
                        // first flags the missing weight, the second clears that flag once a
                        // weight is present.
                        this.statusText.setTextColor(SupportMenu.CATEGORY_MASK);
                        return;
                    } else {
                        this.statusText.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                        // A fresh config object is built on each confirm, so any field not set
                        // here keeps the config class's default.
                        LocalLeelaConfig leelaConfig = new LocalLeelaConfig();
                        leelaConfig.mWeight = (String) this.weightHolder.element;
                        leelaConfig.mWeightBackup = (String) this.backupWeightHolder.element;
                        leelaConfig.mThread = this.threadCount.getNumber();
                        int selectedCode = EngineManager.toEngineCode(this.engineSpinner.getSelectedItemPosition());
                        byte engine;
                        // Local Leela subtype: code 0 gives 0, code 1 gives 2, and code 4 falls to
                        // the default 1. These numbers differ from the engine codes.
                        switch(selectedCode) {
                            case 0:
                                engine = 0;
                                break;
                            case 1:
                                engine = 2;
                                break;
                            default:
                                engine = 1;
                        }
                        leelaConfig.mEngine = engine;
                        this.engine.setConfig(leelaConfig);
                        this.engine.setName(this.nameInput.getText().toString());
                        // The config and name are set before the callback runs, so the callback
                        // sees the finished engine.
                        this.callback.invoke(this.engine);
                        break;
                    }
                case 2:
                case 3:
                    if (TextUtils.isEmpty((CharSequence) this.weightHolder.element)) {
                        this.statusText.setTextColor(SupportMenu.CATEGORY_MASK);
                        return;
                    } else {
                        this.statusText.setTextColor(ViewCompat.MEASURED_STATE_MASK);
                        LocalKataConfig config = new LocalKataConfig();
                        config.mWeight = (String) this.weightHolder.element;
                        config.mWeightBackup = (String) this.backupWeightHolder.element;
                        config.mThread = this.threadCount.getNumber();
                        // PDA defaults to 0. Empty text keeps 0, text such as 0.5 becomes 0.5, and
                        // unparseable text such as abc prints a stack trace and also leaves 0.
                        float pda = 0.0F;
                        String pdaText = this.pdaInput.getText().toString();
                        if (!TextUtils.isEmpty(pdaText)) {
                            Intrinsics.checkNotNull(pdaText);
                            try {
                                pda = Float.parseFloat(pdaText);
                            } catch (NumberFormatException ex) {
                                ex.printStackTrace();
                            }
                        }
                        config.mPDA = pda;
                        mEngine = EngineManager.toEngineCode(this.engineSpinner.getSelectedItemPosition());
                        // Local KataGo subtype: code 2 maps to 0 and code 3 to 1.
                        if (mEngine == 2) {
                            mEngine = 0;
                        } else {
                            mEngine = 1;
                        }
                        config.mEngine = mEngine;
                        this.engine.setConfig(config);
                        this.engine.setName(this.nameInput.getText().toString());
                        this.callback.invoke(this.engine);
                        break;
                    }
                case 5:
                    // Remote Leela needs a host, a digits-only port, a user name, a password and a
                    // command. If any is missing, the click returns silently with no colour
                    // change.
                    if (!TextUtils.isEmpty(this.hostInput.getText()) && !TextUtils.isEmpty(this.portInput.getText())) {
                        Editable portText = this.portInput.getText();
                        Intrinsics.checkNotNullExpressionValue(portText, "getText(...)");
                        // The digit check runs on the untrimmed text, so a port with surrounding
                        // spaces is rejected before the trimmed parse below.
                        if (TextUtils.isDigitsOnly(portText) && !TextUtils.isEmpty(this.userNameInput.getText()) && !TextUtils.isEmpty(this.passwordInput.getText()) && !TextUtils.isEmpty(this.commandInput.getText())) {
                            RemoteLeelaConfig config = new RemoteLeelaConfig();
                            config.mHost = StringsKt.trim(this.hostInput.getText().toString()).toString();
                            int port = 0;
                            String portString = StringsKt.trim(this.portInput.getText().toString()).toString();
                            if (!TextUtils.isEmpty(portString)) {
                                try {
                                    // A digits-only string too large for an int, such as
                                    // 99999999999, throws here and leaves the port at 0.
                                    port = Integer.parseInt(portString);
                                } catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            config.mPort = port;
                            config.mUserName = StringsKt.trim(this.userNameInput.getText().toString()).toString();
                            config.mPassword = StringsKt.trim(this.passwordInput.getText().toString()).toString();
                            // Unlike the host, user name and password, the command is stored
                            // without trimming.
                            config.mCommand = this.commandInput.getText().toString();
                            this.engine.setConfig(config);
                            this.engine.setName(this.nameInput.getText().toString());
                            this.callback.invoke(this.engine);
                            break;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                case 6:
                case 8:
                case 9:
                case 10:
                    // All four remote KataGo codes need only a user name and password; the weight,
                    // engine name and config come from the spinners.
                    if (!TextUtils.isEmpty(this.userNameInput.getText()) && !TextUtils.isEmpty(this.passwordInput.getText())) {
                        RemoteKataConfig tempConfig = new RemoteKataConfig();
                        tempConfig.mUserName = StringsKt.trim(this.userNameInput.getText().toString()).toString();
                        tempConfig.mPassword = StringsKt.trim(this.passwordInput.getText().toString()).toString();
                        // Code 10 selects platform colab; every other code in this group gets all.
                        String platform = EngineManager.toEngineCode(this.engineSpinner.getSelectedItemPosition()) == 10 ? "colab" : "all";
                        tempConfig.mPlatform = platform;

                        // If a spinner has nothing selected, or its item is not of the expected
                        // type, the matching field stays null.
                        KataWeight weight = (this.weightSpinner.getSelectedItem() instanceof KataWeight) ? (KataWeight) this.weightSpinner.getSelectedItem() : null;
                        tempConfig.mWeight = weight != null ? weight.getName() : null;
                        KataName name = (this.nameSpinner.getSelectedItem() instanceof KataName) ? (KataName) this.nameSpinner.getSelectedItem() : null;
                        tempConfig.mEngine = name != null ? name.getName() : null;
                        KataConfig kataConfig = (this.configSpinner.getSelectedItem() instanceof KataConfig) ? (KataConfig) this.configSpinner.getSelectedItem() : null;
                        tempConfig.mConfig = kataConfig != null ? kataConfig.getName() : null;
                        // Only code 8 adds an extra argument: --gpu-type followed by the string
                        // form of the GPU spinner's item. Other codes get an empty string.
                        tempConfig.mExtra = EngineManager.toEngineCode(this.engineSpinner.getSelectedItemPosition()) == 8 ? "--gpu-type " + this.gpuSpinner.getSelectedItem() : "";
                        mEngine = EngineManager.toEngineCode(this.engineSpinner.getSelectedItemPosition());
                        byte type;
                        // Remote KataGo type: code 8 gives 2, 9 gives 3, 10 gives 4, and 6 falls
                        // to 1.
                        switch(mEngine) {
                            case 8:
                                type = 2;
                                break;
                            case 9:
                                type = 3;
                                break;
                            case 10:
                                type = 4;
                                break;
                            default:
                                type = 1;
                        }
                        tempConfig.mType = type;
                        this.engine.setConfig(tempConfig);
                        this.engine.setName(this.nameInput.getText().toString());
                        this.callback.invoke(this.engine);
                        break;
                    } else {
                        return;
                    }
                case 7:
                    // The VIP instance needs only an instance id, which is stored trimmed; an
                    // empty id returns without closing the dialog.
                    if (TextUtils.isEmpty(this.instanceIdInput.getText())) {
                        return;
                    } else {
                        RemoteKataVIPConfig config = new RemoteKataVIPConfig();
                        config.mInstanceId = StringsKt.trim(this.instanceIdInput.getText().toString()).toString();
                        this.engine.setConfig(config);
                        this.engine.setName(this.nameInput.getText().toString());
                        this.callback.invoke(this.engine);
                    }
            }
            // Reached after any branch that applied a config, and also for codes that match no
            // case; those close the dialog without changing the engine.
            this.dialog.dismiss();
        }
    }
}
