/*
 * Builds, once in the static initializer, three fixed catalogues of go board and stone skins and
 * hands them out by index. Every board theme and stone swatch is given the same MultiHandler, so
 * all of their images go through one shared memory cache. getBoardTheme treats index 0 or below as
 * a plain coloured board built on each call and shifts higher indexes down by one into
 * boardThemes. getStone indexes blackStones and whiteStones directly. Out-of-range indexes fall
 * back to the first entry of the matching list.
 */
package app.theme;

import app.client.CommonUtilsKt;
import colors.ColorUtils;
import app.media.AssetUrl;
import app.sgf.MultiHandler;
import cn.garlavik.lib.go.board.theme.StoneTheme;
import v2.Theme;
import cn.garlavik.lib.go.board.theme.BoardTheme;
import app.ui2.ColorSwatch;

import cn.garlavik.aq.AhQGoApplication;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class BoardThemes {
    /**
     * Shared by every theme built here and by each solid-colour Theme that getBoardTheme creates.
     */
    public static final MultiHandler memoryCache;
    /**
     * First entry of boardThemes and the fallback whenever a board index is past the end of the
     * list.
     */
    public static final BoardTheme defaultBoardTheme;
    /**
     * Order is the index contract: list position p is selected by getBoardTheme(p + 1), so
     * inserting or reordering entries changes what an existing index shows.
     */
    public static final ArrayList boardThemes;
    public static final ColorSwatch defaultBlackStone;
    /**
     * Runs parallel to whiteStones: the same position holds the matching style in both lists, e.g.
     * position 1 is the sabaki pair and position 2 the wood pair.
     */
    public static final ArrayList blackStones;
    public static final ColorSwatch defaultWhiteStone;
    public static final ArrayList whiteStones;

    static {
        // The initializer runs on first use of the class and takes the application from
        // getGlobalApp at that moment.
        AhQGoApplication app = CommonUtilsKt.getGlobalApp();
        // The int handed to MultiHandler is one thirty-second of the maximum heap in bytes; e.g. a
        // 268435456-byte heap gives 8388608.
        memoryCache = new MultiHandler(app, (int) (Runtime.getRuntime().maxMemory() / 32));

        // The image boards below all share the same settings (shadow 3.5, corner radius 2, black
        // and white colours) and differ only in background asset.
        defaultBoardTheme = new BoardTheme(memoryCache, 0);
        // Every asset URL in this class is wrapped with the same first argument 2.
        defaultBoardTheme.background = AssetUrl.wrap(2, "board/lizzie/board.webp");
        defaultBoardTheme.shadowRadius = 3.5f;
        defaultBoardTheme.roundRadius = 2f;
        defaultBoardTheme.colorSt = "#FF000000";
        defaultBoardTheme.colorInner = "#FFFFFFFF";

        Theme sabakiBoard = new BoardTheme(memoryCache, 0);
        sabakiBoard.background = AssetUrl.wrap(2, "board/sabaki/board.webp");
        sabakiBoard.shadowRadius = 3.5f;
        sabakiBoard.roundRadius = 2f;
        sabakiBoard.colorSt = "#FF000000";
        sabakiBoard.colorInner = "#FFFFFFFF";

        Theme woodBoard = new BoardTheme(memoryCache, 0);
        woodBoard.background = AssetUrl.wrap(2, "board/wood/board.webp");
        woodBoard.shadowRadius = 3.5f;
        woodBoard.roundRadius = 2f;
        woodBoard.colorSt = "#FF000000";
        woodBoard.colorInner = "#FFFFFFFF";

        Theme brightBoard = new BoardTheme(memoryCache, 0);
        brightBoard.background = AssetUrl.wrap(2, "board/bright/board.webp");
        brightBoard.shadowRadius = 3.5f;
        brightBoard.roundRadius = 2f;
        brightBoard.colorSt = "#FF000000";
        brightBoard.colorInner = "#FFFFFFFF";

        Theme cartoonBoard = new BoardTheme(memoryCache, 0);
        cartoonBoard.background = AssetUrl.wrap(2, "board/cartoon/board.webp");
        cartoonBoard.shadowRadius = 3.5f;
        cartoonBoard.roundRadius = 2f;
        cartoonBoard.colorSt = "#FF000000";
        cartoonBoard.colorInner = "#FFFFFFFF";

        // Built with the one-argument constructor and given no background, unlike every other
        // board; it sits at list position 5, chosen by board index 6.
        BoardTheme blankBoard = new BoardTheme(memoryCache);

        Theme lightBoard = new BoardTheme(memoryCache, 0);
        lightBoard.background = AssetUrl.wrap(2, "board/light/board.webp");
        lightBoard.shadowRadius = 3.5f;
        lightBoard.roundRadius = 2f;
        lightBoard.colorSt = "#FF000000";
        lightBoard.colorInner = "#FFFFFFFF";

        Theme linenBoard = new BoardTheme(memoryCache, 0);
        linenBoard.background = AssetUrl.wrap(2, "board/linen/board_linen.jpg");
        linenBoard.shadowRadius = 3.5f;
        linenBoard.roundRadius = 2f;
        linenBoard.colorSt = "#FF000000";
        linenBoard.colorInner = "#FFFFFFFF";

        Theme marbleBoard = new BoardTheme(memoryCache, 0);
        marbleBoard.background = AssetUrl.wrap(2, "board/marble/board.webp");
        marbleBoard.shadowRadius = 3.5f;
        marbleBoard.roundRadius = 2f;
        marbleBoard.colorSt = "#FF000000";
        marbleBoard.colorInner = "#FFFFFFFF";

        Theme subduedBoard = new BoardTheme(memoryCache, 0);
        subduedBoard.background = AssetUrl.wrap(2, "board/subdued/board.webp");
        subduedBoard.shadowRadius = 3.5f;
        subduedBoard.roundRadius = 2f;
        subduedBoard.colorSt = "#FF000000";
        subduedBoard.colorInner = "#FFFFFFFF";

        // Ten boards in all, so getBoardTheme accepts indexes 1 to 10 for these entries.
        boardThemes = new ArrayList<>();
        boardThemes.add(defaultBoardTheme);
        boardThemes.add(sabakiBoard);
        boardThemes.add(woodBoard);
        boardThemes.add(brightBoard);
        boardThemes.add(cartoonBoard);
        boardThemes.add(blankBoard);
        boardThemes.add(lightBoard);
        boardThemes.add(linenBoard);
        boardThemes.add(marbleBoard);
        boardThemes.add(subduedBoard);

        // Position 0 of blackStones and the fallback for any black index outside 0 to 13.
        defaultBlackStone = new ColorSwatch(memoryCache);
        defaultBlackStone.stoneUrls = new String[]{AssetUrl.wrap(2, "board/lizzie/black0.webp")};

        StoneTheme sabakiBlack = new ColorSwatch(memoryCache);
        sabakiBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/sabaki/black.webp")};

        StoneTheme woodBlack = new ColorSwatch(memoryCache);
        // The wood and cartoon styles carry five images per colour instead of one.
        woodBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/wood/black1.png"),
                AssetUrl.wrap(2, "board/wood/black2.png"),
                AssetUrl.wrap(2, "board/wood/black3.png"),
                AssetUrl.wrap(2, "board/wood/black4.png"),
                AssetUrl.wrap(2, "board/wood/black5.png")
        };

        StoneTheme brightBlack = new ColorSwatch(memoryCache);
        brightBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/bright/black.webp")};

        StoneTheme cartoonBlack = new ColorSwatch(memoryCache);
        cartoonBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/cartoon/black1.png"),
                AssetUrl.wrap(2, "board/cartoon/black2.png"),
                AssetUrl.wrap(2, "board/cartoon/black3.png"),
                AssetUrl.wrap(2, "board/cartoon/black4.png"),
                AssetUrl.wrap(2, "board/cartoon/black5.png")
        };

        StoneTheme comicBlack = new ColorSwatch(memoryCache);
        comicBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/comic/black.webp")};

        StoneTheme photorealisticBlack = new ColorSwatch(memoryCache);
        photorealisticBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/photorealistic/black.png")};

        // Built with the two-argument constructor and given no stoneUrls, unlike the other stones;
        // its white counterpart at the same position uses 23.
        ColorSwatch purpleBlack = new ColorSwatch(memoryCache, 9);

        StoneTheme lightBlack = new ColorSwatch(memoryCache);
        lightBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/light/black.webp")};

        StoneTheme linenBlack = new ColorSwatch(memoryCache);
        linenBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/linen/stone_linen_black.webp")};

        StoneTheme marbleBlack = new ColorSwatch(memoryCache);
        marbleBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/marble/black.webp")};

        StoneTheme subduedBlack = new ColorSwatch(memoryCache);
        subduedBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/subdued/black.png")};

        StoneTheme agateBlack = new ColorSwatch(memoryCache);
        agateBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/agate/black.webp")};

        StoneTheme jadeBlack = new ColorSwatch(memoryCache);
        jadeBlack.stoneUrls = new String[]{AssetUrl.wrap(2, "board/jade/black.webp")};

        // Fourteen entries, so getStone accepts black indexes 0 to 13.
        blackStones = new ArrayList<>();
        blackStones.add(defaultBlackStone);
        blackStones.add(sabakiBlack);
        blackStones.add(woodBlack);
        blackStones.add(brightBlack);
        blackStones.add(cartoonBlack);
        blackStones.add(comicBlack);
        blackStones.add(photorealisticBlack);
        blackStones.add(purpleBlack);
        blackStones.add(lightBlack);
        blackStones.add(linenBlack);
        blackStones.add(marbleBlack);
        blackStones.add(subduedBlack);
        blackStones.add(agateBlack);
        blackStones.add(jadeBlack);

        // Position 0 of whiteStones and the fallback for any white index outside 0 to 13.
        defaultWhiteStone = new ColorSwatch(memoryCache);
        defaultWhiteStone.stoneUrls = new String[]{AssetUrl.wrap(2, "board/lizzie/white0.webp")};

        StoneTheme sabakiWhite = new ColorSwatch(memoryCache);
        sabakiWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/sabaki/white.webp")};

        StoneTheme woodWhite = new ColorSwatch(memoryCache);
        woodWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/wood/white1.png"),
                AssetUrl.wrap(2, "board/wood/white2.png"),
                AssetUrl.wrap(2, "board/wood/white3.png"),
                AssetUrl.wrap(2, "board/wood/white4.png"),
                AssetUrl.wrap(2, "board/wood/white5.png")
        };

        StoneTheme brightWhite = new ColorSwatch(memoryCache);
        brightWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/bright/white.webp")};

        StoneTheme cartoonWhite = new ColorSwatch(memoryCache);
        cartoonWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/cartoon/white1.png"),
                AssetUrl.wrap(2, "board/cartoon/white2.png"),
                AssetUrl.wrap(2, "board/cartoon/white3.png"),
                AssetUrl.wrap(2, "board/cartoon/white4.png"),
                AssetUrl.wrap(2, "board/cartoon/white5.png")
        };

        StoneTheme comicWhite = new ColorSwatch(memoryCache);
        comicWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/comic/white.webp")};

        StoneTheme photorealisticWhite = new ColorSwatch(memoryCache);
        photorealisticWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/photorealistic/white.png")};

        // Built with the two-argument constructor and given no stoneUrls, keeping the same list
        // position as its black counterpart.
        ColorSwatch yellowWhite = new ColorSwatch(memoryCache, 23);

        StoneTheme lightWhite = new ColorSwatch(memoryCache);
        lightWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/light/white.webp")};

        StoneTheme linenWhite = new ColorSwatch(memoryCache);
        linenWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/linen/stone_linen_white.webp")};

        StoneTheme marbleWhite = new ColorSwatch(memoryCache);
        marbleWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/marble/white.webp")};

        StoneTheme subduedWhite = new ColorSwatch(memoryCache);
        subduedWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/subdued/white.png")};

        StoneTheme agateWhite = new ColorSwatch(memoryCache);
        agateWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/agate/white.webp")};

        StoneTheme jadeWhite = new ColorSwatch(memoryCache);
        jadeWhite.stoneUrls = new String[]{AssetUrl.wrap(2, "board/jade/white.webp")};

        // Mirrors the order of blackStones entry for entry, so one index picks a matching pair of
        // stones.
        whiteStones = new ArrayList<>();
        whiteStones.add(defaultWhiteStone);
        whiteStones.add(sabakiWhite);
        whiteStones.add(woodWhite);
        whiteStones.add(brightWhite);
        whiteStones.add(cartoonWhite);
        whiteStones.add(comicWhite);
        whiteStones.add(photorealisticWhite);
        whiteStones.add(yellowWhite);
        whiteStones.add(lightWhite);
        whiteStones.add(linenWhite);
        whiteStones.add(marbleWhite);
        whiteStones.add(subduedWhite);
        whiteStones.add(agateWhite);
        whiteStones.add(jadeWhite);
    }

    /**
     * 获取棋盘皮肤
     */
    public static Theme getBoardTheme(int index, int colorSolidTv) {
        // Index 0 or below means a plain coloured board, not a list entry.
        if (index <= 0) {
            // A new Theme is built on every call, with its background colour taken from
            // colorSolidTv and a green inner colour in place of the white used by the image
            // boards.
            Theme theme = new Theme(memoryCache);
            theme.background = ColorUtils.encodeHexColor(colorSolidTv);
            theme.shadowRadius = 3.0f;
            theme.roundRadius = 1.75f;
            theme.colorSt = "#FF000000";
            theme.colorInner = "#FF00FF00";
            return theme;
        } else {
            // Index 1 maps to list position 0; e.g. index 3 returns woodBoard, and index 11 or
            // above returns null here.
            Theme theme = (Theme) CollectionsKt.getOrNull(boardThemes, index - 1);
            // A missing entry falls back to defaultBoardTheme rather than returning null.
            return theme == null ? defaultBoardTheme : theme;
        }
    }

    /**
     * 获取棋子皮肤
     */
    public static StoneTheme getStone(int index, boolean isBlack) {
        // Unlike boards there is no offset, so index 0 is the default stone and a negative index
        // also falls back to it.
        if (isBlack) {
            // getOrNull gives null for negative or too-large indexes, which selects the default
            // below.
            StoneTheme stone = (StoneTheme) CollectionsKt.getOrNull(blackStones, index);
            return stone == null ? defaultBlackStone : stone;
        } else {
            StoneTheme stone = (StoneTheme) CollectionsKt.getOrNull(whiteStones, index);
            return stone == null ? defaultWhiteStone : stone;
        }
    }
}
