/*
 * Releases a subscriber slot under the instance lock: decrements the subscriber count, resets
 * slots to zero once no subscribers remain, and nulls the released slot's state.
 */
package app.flow

import kotlinx.coroutines.flow.StateFlowImpl
import kotlinx.coroutines.flow.StateFlowSlot

abstract class SharedFlowSlot {

  var slotArray: Array<StateFlowSlot?>? = null

  var subscriberCount = 0

  var slots = 0

  fun release(
    slot: StateFlowSlot
  ) {
    return synchronized(this@SharedFlowSlot) {
      this.subscriberCount--
      if (subscriberCount == 0) {
        this.slots = 0
      }
      this as StateFlowImpl<*>
      slot._state.set(null)
    }
  }
}
