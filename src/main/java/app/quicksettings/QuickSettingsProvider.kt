package app.quicksettings

// The system pages of one phone brand where the user lets the app start and run in the background.
import android.content.Context

abstract class QuickSettingsProvider(val context: Context) {

    /** (package, activity class) of each page, the likeliest first. */
    abstract fun entries(): List<Pair<String, String>>
}
