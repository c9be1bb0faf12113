/*
 * StoneTheme variant configured by a code. Code 23 gives a white fill with a black stroke of width
 * 2, and any other code gives a plain black fill. The one-argument constructor keeps StoneTheme's
 * defaults.
 */
package app.ui2;

import app.sgf.MultiHandler;

import cn.garlavik.lib.go.board.theme.StoneTheme;

public final class ColorSwatch extends StoneTheme {
    public ColorSwatch(MultiHandler multiHandler, int i) {
        super(multiHandler);
        // Colors are ARGB hex strings; the leading FF makes each fully opaque.
        switch (i) {
            case 23:
                this.colors = new String[]{"#FFFFFFFF"};
                this.strokeColor = "#FF000000";
                this.strokeWidth = 2.0f;
                return;
            default:
                this.colors = new String[]{"#FF000000"};
                return;
        }
    }

    public ColorSwatch(MultiHandler multiHandler) {
        super(multiHandler);
    }
}
