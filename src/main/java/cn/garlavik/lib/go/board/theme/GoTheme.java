package cn.garlavik.lib.go.board.theme;

import v2.Theme;

/**
 * What the board view draws with: the board skin and one skin per stone colour. A null skin is
 * drawn in the board view's plain colours.
 */
public class GoTheme {
    public Theme boardTheme;
    public StoneTheme blackStone;
    public StoneTheme whiteStone;
    public SoundTheme d = new SoundTheme();

}
