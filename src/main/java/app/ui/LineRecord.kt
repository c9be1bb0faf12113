package app.ui

/** One archived game, from its '#'-separated title: black, white, date, game name and result. */
class LineRecord(
    @JvmField val black: String,
    @JvmField val white: String,
    @JvmField val date: String,
    @JvmField val name: String = "",
    @JvmField val result: String = ""
) {
    @JvmField
    var line: String = ""
}
