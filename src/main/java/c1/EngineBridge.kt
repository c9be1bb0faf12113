package c1

import android.util.Pair
import kotlinx.coroutines.channels.SendChannel

/** The older engine layer's bridge between a client and its screen: the channel its log lines go to. */
class EngineBridge {
    @JvmField
    var channel: SendChannel<Pair<*, *>>? = null
}
