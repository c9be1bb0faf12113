/*
 * Renders a Go position to a bitmap for sharing, and fills a Game from comma-separated coordinate
 * text. renderShareImage inflates a board view, sizes and themes it from the orientation argument
 * and stored preferences, adds every stone of the game's chains and draws the view to a bitmap.
 * For portrait sizes it also paints a logo, a title and a player line in the bands above and below
 * the board. addStonesFromText splits each color's text on commas, drops trailing empty pieces and
 * places a stone of that color for each coordinate parsed by SgfNode2.parseCoordinate. textPaint
 * is one static instance whose text size each portrait render changes.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import app.client.CommonUtilsKt;
import app.game.SgfNode2;
import app.prefs.PreferenceUtil;
import app.prefs.ResourceUtils;
import app.theme.BoardThemes;
import cn.garlavik.aq.lite.R;
import cn.garlavik.lib.go.board.BoardView;
import game.go.Chain;
import game.go.Game;
import game.go.Intersection;
import game.go.Stone;
import cn.garlavik.lib.go.board.theme.GoTheme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ShareImageUtils {
    /**
     * One anti-aliased black paint shared by every call; its text size is set inside each portrait
     * render.
     */
    public static final TextPaint textPaint;

    static {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        textPaint = paint;
    }

    public static final Bitmap renderShareImage(
            final int width,
            final int height,
            final int orientation,
            final Game gameBoard,
            final String blackPlayer,
            final String whitePlayer) {
        // Inflated against the global app context with no parent, so it is measured and laid out
        // by hand below before drawing.
        View view = LayoutInflater.from(CommonUtilsKt.getGlobalApp()).inflate(R.layout.vw_gif_view, null);
        BoardView boardView = (BoardView) view.findViewById(R.id.board);
        int boardSize = gameBoard.boardSize;
        boardView.setBoardSize(boardSize);
        boardView.setDrawCoordinateStyle(0);
        boardView.setDrawNumberStyle(PreferenceUtil.getInt("KEY_MOVE_NUMBER_STYLE", 2));
        // One square per line plus one for the margin, fitted to the shorter side. For example,
        // 720 by 840 on a 19-line board gives 720 / 20 = 36 per square.
        boardView.setSquareSize((float) Math.min(width, height) / (float) (boardSize + 1));
        boardView.setStoneShadowOn(false);

        int boardTheme;
        int stoneTheme;
        // The orientation only picks fixed board and stone theme indices. Values 1 and 2 each have
        // their own pair, and every other value uses the third.
        switch (orientation) {
            case 1:
                boardTheme = 5;
                stoneTheme = 5;
                break;
            case 2:
                boardTheme = 7;
                stoneTheme = 9;
                break;
            default:
                boardTheme = 6;
                stoneTheme = 8;
                break;
        }

        final GoTheme themeData = new GoTheme();
        // -1 is the default used when no board color is stored, and it is passed on to
        // getBoardTheme unchanged.
        final int boardColor = PreferenceUtil.getInt("KEY_BOARD_COLOR", -1);
        themeData.boardTheme = BoardThemes.getBoardTheme(boardTheme, boardColor);
        themeData.blackStone = BoardThemes.getStone(stoneTheme, true);
        themeData.whiteStone = BoardThemes.getStone(stoneTheme, false);
        boardView.setGoTheme(themeData);
        Iterable chains = gameBoard.chains;

        // Stones are added chain by chain, so a stone appears on the image only if it belongs to
        // one of the game's chains.
        for (Chain chain : (Iterable<Chain>) chains) {
            Iterable stones = chain.stones;

            for (Stone stone : (Iterable<Stone>) stones) {
                boardView.addStone(stone);
            }
        }

        view.layout(0, 0, width, height);
        // Measuring with EXACTLY forces the requested size, and the second layout applies the
        // measured size before drawing. For example, asking for 720 by 840 yields a 720 by 840
        // bitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = androidx.core.view.ViewKt.drawToBitmap(view, Bitmap.Config.ARGB_8888);
        // Portrait output: the bands above and below the board carry the title and the player names
        if (width < height) {
            // Each band is half the extra height. For example, (840 - 720) / 2 = 60, and scale =
            // 60 / 60 = 1, so all the text and logo sizes below are defined for a 60-pixel band
            // and scale with it.
            int whitespace = (height - width) / 2;
            float margin = (float) whitespace;
            Canvas canvas = new Canvas(bitmap);
            float scale = margin / (float) 60;
            String player1;
            // A null or blank name becomes empty here, and the localized Black or White label
            // replaces it below.
            if (blackPlayer != null) {
                String trimmed = kotlin.text.StringsKt.trim(blackPlayer).toString();
                player1 = trimmed != null ? trimmed : "";
            } else {
                player1 = "";
            }

            String player2;
            if (whitePlayer != null) {
                String trimmed = kotlin.text.StringsKt.trim(whitePlayer).toString();
                player2 = trimmed != null ? trimmed : "";
            } else {
                player2 = "";
            }

            String text = ResourceUtils.getStringById(R.string.app_name) + " - goboard.example";
            String players;
            String blackName;
            if (player1.length() == 0) {
                blackName = ResourceUtils.getStringById(R.string.black);
            } else {
                blackName = player1;
            }

            String whiteName;
            if (player2.length() == 0) {
                whiteName = ResourceUtils.getStringById(R.string.white);
            } else {
                whiteName = player2;
            }

            players = (blackName + " vs ") + whiteName;
            TextPaint paint = textPaint;
            // The title and the player line share this 26 * scale size. With scale 1 that means 26
            // px text, a 36 px logo and 6 px gaps.
            paint.setTextSize(26.0f * scale);
            float ascent = -paint.getFontMetrics().ascent;
            Resources resources = view.getResources();
            Bitmap logo = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
            float logoSize = 36 * scale;
            int scaledSize = kotlin.math.MathKt.roundToInt(logoSize);
            int scaledLogoSize = kotlin.math.MathKt.roundToInt(logoSize);
            Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, scaledSize, scaledLogoSize, true);
            float baseline = 6 * scale;
            // The logo is centered vertically in the top band at x = 6 * scale, and the title
            // starts one more gap to its right.
            canvas.drawBitmap(scaledLogo, baseline, ((float) whitespace - (float) scaledLogo.getHeight()) / (float) 2,
                    textPaint);
            float textX = scaledLogo.getWidth() + baseline + baseline;
            // Half of band plus ascent centers the glyphs' ascent in the band. For example, with a
            // band of 60 and an ascent of 24, the baseline is at 42.
            margin = (margin + ascent) / (float) 2;
            canvas.drawText(text, textX, margin, textPaint);
            Rect bounds = new Rect();
            paint.getTextBounds(players, 0, players.length(), bounds);
            float playersWidth = textPaint.measureText(players);
            // The player line is centered horizontally and uses the same vertical offset inside
            // the bottom band, which starts at whitespace + width.
            canvas.drawText(players, ((float) width - playersWidth) / (float) 2, (float) whitespace + (float) width + margin,
                    textPaint);
        }
        return bitmap;
    }

    /**
     * Black text adds stones of color 1 and white text stones of color -1. Null or empty text adds
     * nothing for that color.
     */
    public static final void addStonesFromText(String blackText, String whiteText, Game gameBoard) {
        List split;
        Collection moves;
        if (!TextUtils.isEmpty(blackText)) {
            Pattern regex = Pattern.compile(",");
            Matcher matcher = regex.matcher(blackText);
            // With no comma, the whole text is a single token.
            if (!matcher.find()) {
                split = kotlin.collections.CollectionsKt.listOf(blackText.toString());
            } else {
                ArrayList allMatches = new ArrayList<>(10);
                int index = 0;

                // Each comma closes the token before it, and the piece after the last comma is
                // added after the loop. For example, "aa,bb," gives aa, bb and an empty piece.
                do {
                    CharSequence sgf = blackText.subSequence(index, matcher.start());
                    allMatches.add(sgf.toString());
                    index = matcher.end();
                } while (matcher.find());

                CharSequence matchResult = blackText.subSequence(index, blackText.length());
                allMatches.add(matchResult.toString());
                split = allMatches;
            }

            // Drop trailing empty entries
            moves = null;
            if (!split.isEmpty()) {
                ListIterator it = split.listIterator(split.size());
                while (it.hasPrevious()) {
                    String item = (String) it.previous();

                    if (item.length() != 0) {
                        // nextIndex() + 1 is the count up to the last non-empty piece. For [aa,
                        // bb, ""], the iterator stops at index 1 and take keeps 2. If every piece
                        // is empty, moves stays null and nothing is placed.
                        moves = kotlin.collections.CollectionsKt.take(split, it.nextIndex() + 1);
                        break;
                    }
                }
            }

            String[] move;
            if (moves != null) {
                move = (String[]) moves.toArray(new String[0]);
            } else {
                move = new String[0];
            }

            // Empty pieces between commas are kept and passed to parseCoordinate like any other
            // token.
            for (String token : move) {
                int[] coord = SgfNode2.parseCoordinate(token);
                Intersection intersection = new Intersection(coord[0], coord[1]);
                Stone stone = new Stone();
                stone.color = 1;
                stone.intersection = intersection;
                gameBoard.addStone(stone);
            }
        }

        // White repeats the same split and trim; stones of both colors go into the same Game,
        // black first.
        if (!TextUtils.isEmpty(whiteText)) {
            Pattern regex = Pattern.compile(",");
            Matcher matcher = regex.matcher(whiteText);
            if (!matcher.find()) {
                split = kotlin.collections.CollectionsKt.listOf(whiteText.toString());
            } else {
                ArrayList allMatches = new ArrayList<>(10);
                int index = 0;

                do {
                    CharSequence sgf = whiteText.subSequence(index, matcher.start());
                    allMatches.add(sgf.toString());
                    index = matcher.end();
                } while (matcher.find());

                CharSequence matchResult = whiteText.subSequence(index, whiteText.length());
                allMatches.add(matchResult.toString());
                split = allMatches;
            }

            moves = null;
            if (!split.isEmpty()) {
                ListIterator it = split.listIterator(split.size());
                while (it.hasPrevious()) {
                    String item = (String) it.previous();

                    if (item.length() != 0) {
                        moves = kotlin.collections.CollectionsKt.take(split, it.nextIndex() + 1);
                        break;
                    }
                }
            }

            String[] move;
            if (moves != null) {
                move = (String[]) moves.toArray(new String[0]);
            } else {
                move = new String[0];
            }

            for (String token : move) {
                int[] coord = SgfNode2.parseCoordinate(token);
                Intersection intersection = new Intersection(coord[0], coord[1]);
                Stone stone = new Stone();
                // -1 marks white, against 1 for black above.
                stone.color = -1;
                stone.intersection = intersection;
                gameBoard.addStone(stone);
            }
        }
    }
}
