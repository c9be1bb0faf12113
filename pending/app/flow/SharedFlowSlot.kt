package app.flow

import wb.a0_2
import wb.c0_2

abstract class SharedFlowSlot {

  var slotArray: Array<c0_2?>? = null

  var subscriberCount = 0

  var slots = 0

  fun release(
    slot: c0_2
  ) {
    // Decrement and reset run under the instance lock, so concurrent releases see a consistent
    // count.
    return synchronized(this@SharedFlowSlot) {
      this.subscriberCount--
      if (subscriberCount == 0) {
        this.slots = 0
      }
      this as a0_2
      slot.a.set(null)
    }
  }
}
