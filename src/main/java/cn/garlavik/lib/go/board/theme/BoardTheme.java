package cn.garlavik.lib.go.board.theme;

import app.sgf.MultiHandler;
import v2.Theme;

/**
 * Board skin of the board view. Built with a style, it is an image board whose background the
 * caller sets; built without one it is the blank board, drawn in the plain board colour.
 */
public class BoardTheme extends Theme {
    /** Background colour of a board that has no background of its own. */
    public static final String BLANK_BOARD_COLOR = "#FFDCB35C";

    public final int style;

    public BoardTheme(MultiHandler cache, int style) {
        super(cache);
        this.style = style;
        this.shadowRadius = 3.5f;
        this.roundRadius = 2f;
    }

    public BoardTheme(MultiHandler cache) {
        super(cache);
        this.style = -1;
        this.background = BLANK_BOARD_COLOR;
    }
}
