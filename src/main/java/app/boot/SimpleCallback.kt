package app.boot

import android.util.Log
import app.callback.Runnable0

// Argument-free callbacks of the game screen's start, chosen by kind: 5 no notice to show.
class SimpleCallback(private val kind: Int) : Runnable0 {
    override fun invoke(): Any {
        when (kind) {
            // The notice bar stays hidden as laid out.
            5 -> Log.i("GameActivity", "no notice to show")
        }
        return Unit
    }
}
