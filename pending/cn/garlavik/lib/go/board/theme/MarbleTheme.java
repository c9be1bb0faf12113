/*
 * Builds a fixed marble look for the Go board by filling the inherited theme fields in one
 * constructor: board background and line styling, one texture per stone colour, a red highlight
 * colour for marks, and three sound effects. The board and stone themes receive the passed
 * context, while the mark theme and sounds are built without it.
 */
package cn.garlavik.lib.go.board.theme;

import cn.garlavik.aq.lite.R;

/**
 * 大理石主题
 *
 */
public class MarbleTheme extends GoTheme {

    public MarbleTheme(ThemeContext context) {
        mENName = "Marble";
        mCNName = "大理石";
        mAuthor = "张三";
        mHomepage = "";
        mVersion = 1;

        // BoardTheme

        mBoardTheme = new BoardTheme(context);
        mBoardTheme.mBackground = ResourcePath.ASSETS.wrap("board/marble/board.webp");
        // Colours are #AARRGGBB strings, so the FF alpha makes the border and grid lines opaque
        // black.
        mBoardTheme.mBorderColor = "#FF000000";
        mBoardTheme.mBorderWidth = 3;
        mBoardTheme.mLineColor = "#FF000000";
        mBoardTheme.mLineWidth = 1.5f;
        mBoardTheme.mStoneShadowOn = true;
        mBoardTheme.mBlackAreaColor = "#FF000000";
        mBoardTheme.mWhiteAreaColor = "#FFFFFFFF";

        // StoneTheme

        mBlackStoneTheme = new StoneTheme(context);
        mBlackStoneTheme.mTextures = new String[]{ResourcePath.ASSETS.wrap("board/marble/black.webp")};

        mWhiteStoneTheme = new StoneTheme(context);
        mWhiteStoneTheme.mTextures = new String[]{ResourcePath.ASSETS.wrap("board/marble/white.webp")};

        // MarkTheme

        mMarkTheme = new MarkTheme();
        mMarkTheme.mHighLightColor = "#FFFF0000";

        // SoundEffect

        mSoundEffect = new SoundEffect();
        // Sounds are wrapped with ResourcePath.RAW and use the raw resource id turned into a
        // string, unlike the asset file paths above.
        mSoundEffect.mMove = ResourcePath.RAW.wrap(String.valueOf(R.raw.move_pebble));
        mSoundEffect.mTakeLess = ResourcePath.RAW.wrap(String.valueOf(R.raw.take_less));
        mSoundEffect.mTakeMore = ResourcePath.RAW.wrap(String.valueOf(R.raw.take_more));
    }
}
