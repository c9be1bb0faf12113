/*
 * Builds a black-and-white theme by filling the theme fields inherited from GoTheme within the
 * constructor. The board part, the black stone part and the white stone part are each created from
 * the passed config before their fields are set. The move mark and the sound part are created
 * without it. All colors are ARGB hex strings.
 */
package cn.garlavik.lib.go.board.theme;

import cn.garlavik.aq.lite.R;

/**
 * @function 马赛克主题（黑白）
 */
public class MosaicTheme extends GoTheme {

    public MosaicTheme(GoTheme.a config) {
        mENName = "Mosaic";
        mCNName = "马赛克";

        // 作者信息
        mAuthor = "themeauthor";
        mHomepage = "https://themeauthor.example";
        mVersion = 1;

        // 围棋棋盘主题
        mBoardTheme = new BoardTheme(config);
        // The background image is addressed as an asset path through ResourcePath.ASSETS.
        mBoardTheme.mBackground = ResourcePath.ASSETS.wrap("board/subdued/board.webp");
        mBoardTheme.mBorderColor = "#FF000000";
        mBoardTheme.mBorderWidth = 3.0f;
        mBoardTheme.mLineColor = "#FF000000";
        mBoardTheme.mLineWidth = 1.5f;
        mBoardTheme.mStoneShadowOn = false;
        mBoardTheme.mBlackAreaColor = "#FF000000";
        mBoardTheme.mWhiteAreaColor = "#FFFFFFFF";

        // 围棋黑子主题
        mBlackStoneTheme = new StoneTheme(config);
        // The stone's only texture entry is an opaque color string, black here and white for white
        // stones.
        mBlackStoneTheme.mTextures = new String[]{"#FF000000"};
        mBlackStoneTheme.mBorderColor = "#FF888888";
        mBlackStoneTheme.mBorderWidth = 1.0f;
        mBlackStoneTheme.mShape = 1;

        // 围棋白子主题
        mWhiteStoneTheme = new StoneTheme(config);
        mWhiteStoneTheme.mTextures = new String[]{"#FFFFFFFF"};
        mWhiteStoneTheme.mBorderColor = "#FF888888";
        mWhiteStoneTheme.mBorderWidth = 1.0f;
        mWhiteStoneTheme.mShape = 1;

        // 围棋落子主题
        mMarkTheme = new MarkTheme();
        mMarkTheme.mHighLightColor = "#FFFF0000";

        // 声音主题
        mSoundEffect = new SoundEffect();
        // Each sound is referenced by its raw resource id, turned into a string and wrapped with
        // the RAW path kind.
        mSoundEffect.mMove = ResourcePath.RAW.wrap(String.valueOf(R.raw.move_pebble));
        mSoundEffect.mTakeLess = ResourcePath.RAW.wrap(String.valueOf(R.raw.take_less));
        mSoundEffect.mTakeMore = ResourcePath.RAW.wrap(String.valueOf(R.raw.take_more));
    }
}
