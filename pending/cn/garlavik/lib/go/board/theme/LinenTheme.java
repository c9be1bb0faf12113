/*
 * Builds a linen-style Go theme in one constructor by filling the fields it inherits from GoTheme:
 * name and author details, board look, black and white stone textures, mark highlight color and
 * sound effects. Image files go through ResourcePath.ASSETS and sound resource ids through
 * ResourcePath.RAW, so each resource reference ends up as a string.
 */
package cn.garlavik.lib.go.board.theme;

import cn.garlavik.aq.lite.R;

/**
 * 麻布主题
 */
public class LinenTheme extends GoTheme {

    public LinenTheme(ThemeContext context) {
        mENName = "Linen";
        mCNName = "粗布";
        mAuthor = "示例工作室";
        mHomepage = "http://themes.example/";
        mVersion = 1;

        mBoardTheme = new BoardTheme(context);
        mBoardTheme.mBackground = ResourcePath.ASSETS.wrap("board/linen/board_linen.jpg");
        mBoardTheme.mBorderColor = "#FF000000";
        mBoardTheme.mBorderWidth = 3f;
        mBoardTheme.mLineColor = "#FF000000";
        mBoardTheme.mLineWidth = 1.5f;
        mBoardTheme.mStoneShadowOn = true;
        mBoardTheme.mBlackAreaColor = "#FF000000";
        mBoardTheme.mWhiteAreaColor = "#FFFFFFFF";

        mBlackStoneTheme = new StoneTheme(context);
        mBlackStoneTheme.mTextures = new String[]{ResourcePath.ASSETS.wrap("board/linen/stone_linen_black.webp")};
        mWhiteStoneTheme = new StoneTheme(context);
        mWhiteStoneTheme.mTextures = new String[]{ResourcePath.ASSETS.wrap("board/linen/stone_linen_white.webp")};

        mMarkTheme = new MarkTheme();
        mMarkTheme.mHighLightColor = "#FFFF0000";

        mSoundEffect = new SoundEffect();
        // Raw resource ids are ints, so each is turned into its decimal string before wrapping to
        // fit the String sound fields.
        mSoundEffect.mMove = ResourcePath.RAW.wrap(String.valueOf(R.raw.move_wood));
        mSoundEffect.mTakeLess = ResourcePath.RAW.wrap(String.valueOf(R.raw.take_less));
        mSoundEffect.mTakeMore = ResourcePath.RAW.wrap(String.valueOf(R.raw.take_more));
    }
}
