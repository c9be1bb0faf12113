package app.settings

// The sample position the settings preview shows; kind picks the value, each lazy of BoardSettingsPage holding one.
import analyser.KataOutputParser
import app.game.SgfConverter
import app.game.SgfGame
import app.game.SgfNode2

class AnalyserObserver(private val page: BoardSettingsPage, private val kind: Int) : () -> Any {

    override fun invoke(): Any = when (kind) {
        // kata-analyze output for the side to move of the sample game
        0 -> "info move R14 visits 320 winrate 0.5312 scoreLead 0.8 order 0 pv R14 C12 " +
            "info move C12 visits 210 winrate 0.5104 scoreLead 0.4 order 1 pv C12 R14 " +
            "info move K4 visits 95 winrate 0.4987 scoreLead 0.1 order 2 pv K4 R14"
        1 -> "(;GM[1]FF[4]SZ[19]KM[7.5];B[pd];W[dp];B[pp];W[dd];B[fq];W[cn])"
        2 -> SgfConverter.parse(page.boardImageLazy.value as String)
        // the colour to move after the last sample move: 1 black, -1 white
        3 -> (if ((page.stoneShadowLazy.value as SgfNode2).isBlack()) -1 else 1).toByte()
        4 -> (page.stoneImageLazy.value as SgfGame).lastNode()
        else -> KataOutputParser().apply {
            start(page.stoneSizeLazy.value as Byte)
            parse(page.analysisPointOrderLazy.value as String)
        }
    }
}
