/*
 * Bmob object that pairs an activation code with a state integer, whose expected values are the
 * companion constants.
 */
package cn.garlavik.aq.module.game.segments

import cn.bmob.v3.BmobObject

class RegistrationState : BmobObject() {

    var activationCode: String? = null

    var state: Int = 0

    companion object {
        private const val serialVersionUID: Long = 42L

        const val STATE_NORMAL = 0

        const val STATE_BANNED = 1

        const val STATE_EXPIRE = 2
    }
}
