/*
 * Turns the filled-in fields of an engine-creation dialog into an engine entry when the dialog's
 * button is clicked. The type spinner's position picks which branch runs, each of which validates
 * its own required fields and builds one of five config kinds (local Leela, local KataGo, remote
 * Leela, remote KataGo, remote KataGo VIP). The built config is wrapped in an EngineManager.Engine
 * with the entered name and the current time, then handed to the callback. The three remote
 * branches also report a TaggedState event carrying the config's string form. The dialog is closed
 * only when no check fails.
 */
package cn.garlavik.aq.module.common

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import app.multi.TaggedState
import kotlin.Function1 as ConnectCallback
import cn.garlavik.aq.core.engine.kata.KataConfig
import cn.garlavik.aq.core.engine.kata.KataName
import cn.garlavik.aq.core.engine.kata.KataWeight
import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataConfig
import cn.garlavik.aq.core.engine.kata.remote.RemoteKataVIPConfig
import cn.garlavik.aq.core.engine.leela.local.LocalLeelaConfig
import cn.garlavik.aq.core.engine.leela.remote.RemoteLeelaConfig
import cn.garlavik.aq.view.PlusMinusEditText
import kotlin.jvm.internal.Ref

/**
 * 引擎创建
 */
class EngineCreateListener(
        val nameEdit: EditText,
        val typeSpinner: Spinner,
        val weightRef: Ref.ObjectRef<String>,
        val threadInput: PlusMinusEditText,
        val callback: ConnectCallback<EngineManager.Engine, Unit>,
        val pdaEdit: EditText,
        val noiseEdit: EditText,
        val hostEdit: EditText,
        val portEdit: EditText,
        val loginNameEdit: EditText,
        val loginPasswordEdit: EditText,
        val commandEdit: EditText,
        val platformSpinner: Spinner,
        val kataWeightSpinner: Spinner,
        val kataEngineSpinner: Spinner,
        val kataConfigSpinner: Spinner,
        val kataExtraEdit: EditText,
        val accessKeyEdit: EditText,
        val dialog: AlertDialog) : View.OnClickListener {

    /**
     * Every failed check returns before dismiss, so the dialog stays open with the user's input
     * intact. A spinner position outside 0..7 matches no branch, so the dialog closes without
     * invoking the callback.
     */
    override fun onClick(view: View) {
        if (TextUtils.isEmpty(nameEdit.text)) {
            return
        }
        when (typeSpinner.selectedItemPosition) {
            // local Leela engines
            0,
            1,
            4 -> {
                // The weight reference is filled elsewhere. A null or empty value blocks creation
                // for all local types.
                if (TextUtils.isEmpty(weightRef.element)) {
                    return
                }
                val config = LocalLeelaConfig()
                config.mWeight = weightRef.element
                config.mThread = threadInput.getNumber()
                // Maps the spinner position to the stored engine code, for example position 0
                // gives 0, position 1 gives 2 and position 4 gives 1.
                config.mEngine = when (typeSpinner.selectedItemPosition) {
                    0 -> 0
                    1 -> 2
                    else -> 1
                }
                callback.invoke(EngineManager.Engine(config, nameEdit.text.toString(), false, System.currentTimeMillis()))
            }
            // local KataGo engines
            2,
            3 -> {
                // Same weight requirement as the Leela branch. PDA and noise are optional below.
                if (TextUtils.isEmpty(weightRef.element)) {
                    return
                }
                val config = LocalKataConfig()
                config.mWeight = weightRef.element
                config.mThread = threadInput.getNumber()
                val pdaStr = pdaEdit.text.toString()
                // An empty or unparsable PDA text leaves 0.0. Unlike noise, the parsed value is
                // stored without clamping.
                var tempPDA = 0.0f
                if (!TextUtils.isEmpty(pdaStr)) {
                    try {
                        tempPDA = pdaStr.toFloat()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                config.mPDA = tempPDA
                val noiseStr = noiseEdit.text.toString()
                var tempNoise = 0.0f
                if (!TextUtils.isEmpty(noiseStr)) {
                    try {
                        tempNoise = noiseStr.toFloat()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                // Clamps noise to the range 0.0 to 3.0. Input "5" stores 3.0, "-1" stores 0.0, and
                // "abc" stores 0.0 after the parse failure.
                config.mWideRootNoise = Math.max(Math.min(tempNoise, 3.0f), 0.0f)
                // Position 2 gives code 0. Position 3, the only other value reaching this branch,
                // gives code 1.
                config.mEngine = when (typeSpinner.selectedItemPosition) {
                    2 -> 0
                    else -> 1
                }
                callback.invoke(EngineManager.Engine(config, nameEdit.text.toString(), false, System.currentTimeMillis()))
            }
            // remote Leela
            5 -> {
                if (TextUtils.isEmpty(hostEdit.text)) {
                    return
                }
                // Requires a digits-only port. A signed value such as "-22" is rejected here and
                // never parsed.
                if (TextUtils.isEmpty(portEdit.text) || !TextUtils.isDigitsOnly(portEdit.text)) {
                    return
                }
                if (TextUtils.isEmpty(loginNameEdit.text)) {
                    return
                }
                if (TextUtils.isEmpty(loginPasswordEdit.text)) {
                    return
                }
                if (TextUtils.isEmpty(commandEdit.text)) {
                    return
                }
                val config = RemoteLeelaConfig()
                config.mHost = hostEdit.text.toString().trim()
                val portStr = portEdit.text.toString().trim()
                // Digits can still overflow Int, as in "99999999999". The parse then throws and
                // the port stays 0.
                var tempPort = 0
                if (!TextUtils.isEmpty(portStr)) {
                    try {
                        tempPort = portStr.toInt()
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
                config.mPort = tempPort
                config.mUserName = loginNameEdit.text.toString().trim()
                config.mPassword = loginPasswordEdit.text.toString().trim()
                // Removes line breaks so a pasted multi-line command is stored as one line.
                config.mCommand = commandEdit.text.toString()
                        .replace("\n", "")
                        .replace("\r", "")
                        .trim()
                callback.invoke(EngineManager.Engine(config, nameEdit.text.toString(), false, System.currentTimeMillis()))
                // The event is reported after the callback has run, with the config's string form
                // as its "config" parameter.
                val event = TaggedState(8)
                event.second = "1012"
                event.putParam("config", config.toString())
                event.reportEvent()
            }
            // remote KataGo
            6 -> {
                // Only the login fields are required. Host and port are not read for this type.
                if (TextUtils.isEmpty(loginNameEdit.text)) {
                    return
                }
                if (TextUtils.isEmpty(loginPasswordEdit.text)) {
                    return
                }
                val config = RemoteKataConfig()
                config.mUserName = loginNameEdit.text.toString().trim()
                config.mPassword = loginPasswordEdit.text.toString().trim()
                config.mPlatform = platformSpinner.selectedItem.toString()
                // Safe casts give null when nothing is selected or the item is not of the expected
                // type, so these fields may be stored as null.
                config.mWeight = (kataWeightSpinner.selectedItem as? KataWeight)?.name
                config.mEngine = (kataEngineSpinner.selectedItem as? KataName)?.name
                config.mConfig = (kataConfigSpinner.selectedItem as? KataConfig)?.name
                config.mExtra = kataExtraEdit.text.toString().trim()
                callback.invoke(EngineManager.Engine(config, nameEdit.text.toString(), false, System.currentTimeMillis()))
                val event = TaggedState(8)
                event.second = "1012"
                event.putParam("config", config.toString())
                event.reportEvent()
            }
            // remote KataGo VIP
            7 -> {
                if (TextUtils.isEmpty(accessKeyEdit.text)) {
                    return
                }
                val config = RemoteKataVIPConfig()
                // Only the access key is required, and it is trimmed before the prefix check.
                var accessKey = accessKeyEdit.text.toString().trim()
                // strip the command prefix if the whole command line was pasted
                if (accessKey.startsWith("katavip.exe -k ")) {
                    // 15 is the length of "katavip.exe -k ", so only the key that follows the
                    // prefix is kept.
                    accessKey = accessKey.substring(15)
                }
                config.mAccessKey = accessKey
                callback.invoke(EngineManager.Engine(config, nameEdit.text.toString(), false, System.currentTimeMillis()))
                val event = TaggedState(8)
                event.second = "1012"
                event.putParam("config", config.toString())
                event.reportEvent()
            }
        }
        // Reached only after a branch completed without returning early, or when no branch
        // matched.
        dialog.dismiss()
    }
}
