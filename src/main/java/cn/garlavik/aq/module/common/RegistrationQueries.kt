package cn.garlavik.aq.module.common

import cn.bmob.v3.BmobQuery
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.FindListener
import cn.bmob.v3.listener.SaveListener
import cn.bmob.v3.listener.UpdateListener
import cn.garlavik.aq.module.game.segments.Registration
import com.bumptech.glide.AppHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Looks up the registration of an activation code. The first stored match goes to onSuccess; no
 * match or a failed query calls onFailure.
 */
fun queryRegistration(code: String, onSuccess: (Registration) -> Unit, onFailure: () -> Unit) {
    BmobQuery<Registration>()
        .addWhereEqualTo("activationCode", code)
        .findObjects(object : FindListener<Registration>() {
            override fun done(list: MutableList<Registration>?, e: BmobException?) {
                val found = list?.firstOrNull()
                if (e == null && found != null) {
                    onSuccess(found)
                } else {
                    onFailure()
                }
            }
        })
}

/**
 * Writes a registration: one with an objectId overwrites the stored row with its non-null fields
 * (activateAt always goes, so a fresh object resets it to 0); one without is stored as a new row.
 */
fun saveRegistration(registration: Registration, onSuccess: () -> Unit, onFailure: (BmobException) -> Unit) {
    if (registration.objectId.isNullOrEmpty()) {
        registration.save(object : SaveListener<String>() {
            override fun done(objectId: String?, e: BmobException?) {
                if (e == null) onSuccess() else onFailure(e)
            }
        })
    } else {
        registration.update(object : UpdateListener() {
            override fun done(e: BmobException?) {
                if (e == null) onSuccess() else onFailure(e)
            }
        })
    }
}

/**
 * Activates a code on the app's activation server (no invitation code). Status "200" calls
 * onSuccess, any other answer or none calls onFailure; both on the main thread.
 */
fun activateWithCode(code: String, onSuccess: () -> Unit, onFailure: () -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        val response = AppHelper.manualActivate(code, "")
        if (response?.first == "200") onSuccess() else onFailure()
    }
}
