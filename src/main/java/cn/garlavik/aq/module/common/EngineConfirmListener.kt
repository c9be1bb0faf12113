/*
 * Confirm handler for the add-engine dialog: it validates the fields the selected engine type
 * needs, builds the matching config, stores it in engine.config, then sets the name, runs callback
 * and dismisses the dialog. Spinner positions 0, 1 and 4 build a LocalLeelaConfig, 2 and 3 a
 * LocalKataConfig, 5 a RemoteLeelaConfig, 6 a RemoteKataConfig and 7 a RemoteKataVIPConfig. A
 * missing required field returns early, leaving the dialog open and the engine untouched; an
 * unknown position closes the dialog without saving.
 */
package cn.garlavik.aq.module.common

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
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

class EngineConfirmListener(
    private val nameEdit: EditText,
    private val typeSpinner: Spinner,
    private val weightPath: Ref.ObjectRef<String?>,
    private val threadEdit: PlusMinusEditText,
    private val engine: EngineManager.Engine,
    private val callback: () -> Unit,
    private val pdaEdit: EditText,
    private val noiseEdit: EditText,
    private val hostEdit: EditText,
    private val portEdit: EditText,
    private val loginNameEdit: EditText,
    private val loginPasswordEdit: EditText,
    private val commandEdit: EditText,
    private val platformSpinner: Spinner,
    private val kataWeightSpinner: Spinner,
    private val kataEngineSpinner: Spinner,
    private val kataConfigSpinner: Spinner,
    private val kataExtraEdit: EditText,
    private val accessKeyEdit: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty name stops the save for every engine type, before any field of the engine is
        // changed.
        if (TextUtils.isEmpty(nameEdit.text)) {
            return
        }
        when (typeSpinner.selectedItemPosition) {
            0, 1, 4 -> {
                // Local types need a picked weight; null or empty returns with the dialog still
                // open.
                if (TextUtils.isEmpty(weightPath.element)) {
                    return
                }
                val leela = LocalLeelaConfig()
                leela.mWeight = weightPath.element.orEmpty()
                leela.mThread = threadEdit.number
                // Spinner position -> local Leela engine type
                leela.mEngine = when (typeSpinner.selectedItemPosition) {
                    // Only 0, 1 and 4 reach here, so the else arm maps position 4 to engine type
                    // 1.
                    0 -> 0
                    1 -> 2
                    else -> 1
                }
                engine.config = leela
            }
            2, 3 -> {
                if (TextUtils.isEmpty(weightPath.element)) {
                    return
                }
                val kata = LocalKataConfig()
                kata.mWeight = weightPath.element.orEmpty()
                kata.mThread = threadEdit.number
                // Blank or unparsable PDA text becomes 0f and the parse error is only printed, so
                // "0.5" gives 0.5 and "abc" gives 0.
                kata.mPDA = pdaEdit.text.toString().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0f
                        }
                    } else {
                        0f
                    }
                }
                // Wide root noise is parsed the same way before being clamped below.
                kata.mWideRootNoise = noiseEdit.text.toString().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            it.toFloat()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0f
                        }
                    } else {
                        0f
                    }
                }
                // Clamp to the range 0 to 3: 5 becomes 3, -1 becomes 0, 1.5 stays.
                val noise =
                    kata.mWideRootNoise.coerceAtMost(3f).coerceAtLeast(0f)
                kata.mWideRootNoise = noise
                // Position 2 maps to engine type 0 and position 3 to 1.
                kata.mEngine = when (typeSpinner.selectedItemPosition) {
                    2 -> 0
                    else -> 1
                }
                engine.config = kata
            }
            5 -> {
                // Host, port, login name, password and command are all required; each check
                // returns early on failure.
                if (TextUtils.isEmpty(hostEdit.text)) {
                    return
                }
                // isDigitsOnly rejects signs, spaces and letters, so the catch below is reached
                // only for digit strings too long for Int, such as 99999999999, which store port
                // 0.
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
                val leelaSSH = RemoteLeelaConfig()
                leelaSSH.mHost = hostEdit.text.toString().trim()
                leelaSSH.mPort = portEdit.text.toString().trim().let {
                    if (!TextUtils.isEmpty(it)) {
                        try {
                            Integer.parseInt(it)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            0
                        }
                    } else {
                        0
                    }
                }
                leelaSSH.mUserName = loginNameEdit.text.toString().trim()
                leelaSSH.mPassword = loginPasswordEdit.text.toString().trim()
                // Unlike host, login name and password, the command is stored untrimmed.
                leelaSSH.mCommand = commandEdit.text.toString()
                engine.config = leelaSSH
            }
            6 -> {
                // Only login name and password are checked; platform, model selections and extra
                // text are taken as they are.
                if (TextUtils.isEmpty(loginNameEdit.text)) {
                    return
                }
                if (TextUtils.isEmpty(loginPasswordEdit.text)) {
                    return
                }
                val kataSSH = RemoteKataConfig()
                kataSSH.mUserName = loginNameEdit.text.toString().trim()
                kataSSH.mPassword = loginPasswordEdit.text.toString().trim()
                kataSSH.mPlatform = platformSpinner.selectedItem.toString()
                // A selected item of another type, or no selection, stores a null name through the
                // safe cast.
                kataSSH.mWeight = (kataWeightSpinner.selectedItem as? KataWeight)?.name
                kataSSH.mEngine = (kataEngineSpinner.selectedItem as? KataName)?.name
                kataSSH.mConfig = (kataConfigSpinner.selectedItem as? KataConfig)?.name
                kataSSH.mExtra = kataExtraEdit.text.toString().trim()
                engine.config = kataSSH
            }
            7 -> {
                if (TextUtils.isEmpty(accessKeyEdit.text)) {
                    return
                }
                val kataVIP = RemoteKataVIPConfig()
                var accessKey = accessKeyEdit.text.toString().trim()
                // Accept a pasted full command line and keep only the key
                if (accessKey.startsWith("katavip.exe -k ")) {
                    // The check runs after trimming and is case-sensitive: "katavip.exe -k abc"
                    // stores "abc", while "KATAVIP.EXE -k abc" is kept whole.
                    accessKey = accessKey.substring("katavip.exe -k ".length)
                }
                kataVIP.mAccessKey = accessKey
                engine.config = kataVIP
            }
            else -> {
                // Unlisted positions close the dialog without touching engine or calling callback.
                dialog.dismiss()
                return
            }
        }

        // The name is set only after a config passed validation, and callback runs before
        // dismissal, so it sees both the new config and the new name.
        engine.name = nameEdit.text.toString()
        callback()
        dialog.dismiss()
    }
}
