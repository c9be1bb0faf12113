package cn.garlavik.lib.go.board;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.client.CommonUtilsKt;
import app.util.AppUtils;

import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.lib.go.board.theme.BoardTheme;
import cn.garlavik.lib.go.board.theme.GoTheme;
import cn.garlavik.lib.go.board.theme.StoneTheme;

import game.go.Chain;
import game.go.Intersection;
import game.go.Stone;

import icons.IconLibrary;
import icons.IconPainter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v2.Theme;

/**
 * 棋盘视图: draws the board (grid, star points, coordinates), the stones with their move numbers, the
 * last-move mark, the SGF markers, the next-move forecasts and the engine's candidate moves. A touch
 * is turned into a point by {@link #getIntersectionAt(float, float)}; the caller's touch listener
 * decides what the point means. It is a layout so that overlays can be laid over the board; the board
 * itself is drawn under them.
 *
 * Stone colours are 1 for black and -1 for white, as in game.go.
 */
public class BoardView extends FrameLayout {
    /** Board size of a view that was never given one. */
    public static int sDefaultValue = 19;

    // Coordinate styles: 0 letters (without I) across and numbers from the bottom, 1 numbers on
    // both sides counted from the top, 2 no coordinates, 3 SGF letters on both sides.
    public static final int COORDINATE_LETTERS = 0;
    public static final int COORDINATE_NUMBERS = 1;
    public static final int COORDINATE_NONE = 2;
    public static final int COORDINATE_SGF = 3;

    // Move number styles: 0 none, 1 every stone, 2 the last move only.
    public static final int NUMBER_NONE = 0;
    public static final int NUMBER_ALL = 1;
    public static final int NUMBER_LAST = 2;

    private static final String COLUMN_LETTERS = "ABCDEFGHJKLMNOPQRSTUVWXYZ";
    private static final String SGF_LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public int boardSize = sDefaultValue;
    public float squareSize;
    public float offset;
    public int drawCoordinateStyle = COORDINATE_LETTERS;
    public int drawNumberStyle = NUMBER_LAST;
    public int stoneSpace;
    public boolean displayMultiple1On;
    public boolean stoneShadowOn = true;
    public int lineColor = Color.BLACK;
    public int markerColor = Color.RED;
    public GoTheme goTheme = new GoTheme();
    /** Colour of the next stone to play, shown under the highlighted point; 0 shows none. */
    public byte currentColor;

    /** Stones on the board by point, in the order they were placed. */
    public final LinkedHashMap<Intersection, Stone> stones = new LinkedHashMap<>();
    /** Points crossed by markStone; a stone's own marked flag is the game's last-move flag (Game.getStones). */
    public final Set<Intersection> crossedPoints = new HashSet<>();
    /** Move number shown on each stone on the board (its displayNumber; 0 for a setup stone). */
    public final Map<Intersection, Integer> moveNumbers = new LinkedHashMap<>();
    public int moveCount;
    public Stone highlightStone;
    public Intersection highlightIntersection;
    /** Chain shown with its liberties, null for none. */
    public Chain chain;
    /** SGF markers: each an icon at a point. */
    public final ArrayList<Pair<IconLibrary, Intersection>> icons = new ArrayList<>();
    /** Next-move points of the record, each paired with whether the move loses too much. */
    public List forecasts;
    /** Candidate moves of the engine (AnalyseMove) or plain guide points (Intersection). */
    public ArrayList markers = new ArrayList();
    /** The candidate under the finger, drawn with its figures emphasised. */
    public Object activeMarker;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public BoardView(Context context) {
        this(context, null);
    }

    public BoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A layout draws itself only when told to.
        setWillNotDraw(false);
        // The blur of the stone shadow needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setColor(0x66000000);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    // ---- settings ----

    public void setBoardSize(int boardSize) {
        if (this.boardSize != boardSize) {
            this.boardSize = boardSize;
            clearBoard();
            updateSquareSize();
            requestLayout();
        }
        invalidate();
    }

    /**
     * Called when the game changes its board size; the board is emptied and measured again.
     */
    public void onBoardSizeChanged(int boardSize) {
        setBoardSize(boardSize);
    }

    public void setDrawCoordinateStyle(int style) {
        if (drawCoordinateStyle != style) {
            drawCoordinateStyle = style;
            updateSquareSize();
            requestLayout();
            invalidate();
        }
    }

    public void setDrawNumberStyle(int style) {
        drawNumberStyle = style;
        invalidate();
    }

    /**
     * Sets the distance of the grid lines, for a view drawn before it is laid out; a later measure
     * derives it from the view's size again.
     */
    public void setSquareSize(float squareSize) {
        this.squareSize = squareSize;
        this.offset = showsCoordinates() ? squareSize : squareSize / 2f;
        invalidate();
    }

    /** Gap in pixels left between neighbouring stones. */
    public void setStoneSpace(int stoneSpace) {
        this.stoneSpace = stoneSpace;
        invalidate();
    }

    /** With this on every candidate move shows its figures, else only the best one does. */
    public void setDisplayMultiple1On(boolean on) {
        displayMultiple1On = on;
        invalidate();
    }

    public void setStoneShadowOn(boolean on) {
        stoneShadowOn = on;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
        invalidate();
    }

    public void setMarkerColor(int color) {
        markerColor = color;
        invalidate();
    }

    public void setGoTheme(GoTheme goTheme) {
        this.goTheme = goTheme;
        invalidate();
    }

    public GoTheme getGoTheme() {
        return goTheme;
    }

    public void setCurrentColor(byte color) {
        currentColor = color;
        invalidate();
    }

    // ---- content ----

    /**
     * Puts a stone on its point with its own move number. Safe to call off the UI thread.
     */
    public void addStone(Stone stone) {
        synchronized (stones) {
            stones.put(stone.intersection, stone);
            moveCount++;
            moveNumbers.put(stone.intersection, stone.displayNumber);
        }
        postInvalidate();
    }

    /**
     * Puts the stones in the iterator's order. animate makes the last of them the highlighted
     * (last-move) stone.
     */
    public void placeStones(Iterator iterator, boolean animate) {
        Stone last = null;
        while (iterator.hasNext()) {
            last = (Stone) iterator.next();
            stones.put(last.intersection, last);
            moveCount++;
            moveNumbers.put(last.intersection, last.displayNumber);
        }
        if (animate && last != null) {
            highlightStone = last;
        }
        postInvalidate();
    }

    public void removeStone(Stone stone) {
        stones.remove(stone.intersection);
        crossedPoints.remove(stone.intersection);
        moveNumbers.remove(stone.intersection);
        if (highlightStone != null && stone.intersection.equals(highlightStone.intersection)) {
            highlightStone = null;
        }
        postInvalidate();
    }

    /** Takes the given stones off the board (captures, or stones a node removes). */
    public void removeStones(Iterator iterator, boolean animate) {
        while (iterator.hasNext()) {
            removeStone((Stone) iterator.next());
        }
    }

    /**
     * Empties the board: stones, numbers, marks, forecasts and candidates.
     */
    public void clearBoard() {
        stones.clear();
        crossedPoints.clear();
        moveNumbers.clear();
        moveCount = 0;
        highlightStone = null;
        highlightIntersection = null;
        chain = null;
        icons.clear();
        forecasts = null;
        markers.clear();
        activeMarker = null;
        postInvalidate();
    }

    public void redraw() {
        postInvalidate();
    }

    /** The last move, drawn with the last-move mark. */
    public void setHighlightStone(Stone stone) {
        highlightStone = stone;
        postInvalidate();
    }

    /**
     * Marks a stone (dead, or chosen) with a cross, or takes the cross off again.
     */
    public void markStone(Stone stone) {
        if (!crossedPoints.remove(stone.intersection)) {
            crossedPoints.add(stone.intersection);
        }
        postInvalidate();
    }

    /** Shows a chain's stones and liberties until another chain or a clear. */
    public void drawChain(Chain chain) {
        this.chain = chain;
        postInvalidate();
    }

    public void addMarker(IconLibrary icon, Intersection intersection) {
        icons.add(new Pair<>(icon, intersection));
        postInvalidate();
    }

    /**
     * Replaces the SGF markers; each element is a Pair of an IconLibrary and an Intersection, as
     * given one by one to {@link #addMarker}.
     */
    public void setMarks(List list) {
        icons.clear();
        if (list != null) {
            for (Object o : list) {
                Pair pair = (Pair) o;
                icons.add(new Pair<>((IconLibrary) pair.first, (Intersection) pair.second));
            }
        }
        postInvalidate();
    }

    /**
     * Next-move points: Pairs of a point (Intersection, or a move coordinate such as "Q16") and a
     * Boolean telling a bad move. Null hides them.
     */
    public void setForecasts(List forecasts) {
        this.forecasts = forecasts;
        postInvalidate();
    }

    /**
     * Candidate moves (AnalyseMove, plain Intersection, or a Pair of an Intersection and the text
     * shown on it, such as an opening book move's win rate). An empty list hides them.
     */
    public void setGuides(List guides) {
        markers.clear();
        if (guides != null) {
            markers.addAll(guides);
        }
        activeMarker = null;
        postInvalidate();
    }

    public Intersection getHighlightIntersection() {
        return highlightIntersection;
    }

    /**
     * Highlights the point under the finger, null for none. The candidate move on it, if any,
     * becomes the active one.
     */
    public void setHighlightIntersection(Intersection intersection) {
        highlightIntersection = intersection;
        activeMarker = null;
        if (intersection != null) {
            for (Object marker : markers) {
                Point at = pointOf(marker);
                if (at != null && at.x == intersection.x && at.y == intersection.y) {
                    activeMarker = marker;
                    break;
                }
            }
        }
        postInvalidate();
    }

    /**
     * The point nearest to (x, y) in view pixels, kept inside the board.
     */
    public Intersection getIntersectionAt(float x, float y) {
        int col = Math.round((x - offset) / squareSize);
        int row = Math.round((y - offset) / squareSize);
        col = Math.max(0, Math.min(boardSize - 1, col));
        row = Math.max(0, Math.min(boardSize - 1, row));
        return new Intersection(col, row);
    }

    // ---- measuring ----

    public boolean showsCoordinates() {
        return drawCoordinateStyle != COORDINATE_NONE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // The board is square: the smaller bounded side decides.
        if (widthMode == MeasureSpec.UNSPECIFIED && heightMode == MeasureSpec.UNSPECIFIED) {
            size = Math.min(getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            size = heightSize;
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            size = widthSize;
        } else {
            size = Math.min(widthSize, heightSize);
        }
        int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(exact, exact);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSquareSize();
    }

    /**
     * Fits the grid to the view's size; a view not laid out yet keeps the size it was given.
     */
    private void updateSquareSize() {
        int size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        // With coordinates a margin of one square is kept around the grid for the labels.
        setSquareSize(showsCoordinates() ? size * 1f / (boardSize + 1) : size * 1f / boardSize);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (squareSize <= 0) {
            updateSquareSize();
            if (squareSize <= 0) {
                return;
            }
        }
        drawBackground(canvas);
        drawGrid(canvas);
        drawCoordinates(canvas);
        drawStones(canvas);
        drawChainLiberties(canvas);
        drawIcons(canvas);
        drawForecasts(canvas);
        drawGuides(canvas);
        drawHighlight(canvas);
    }

    private void drawBackground(Canvas canvas) {
        Theme board = goTheme != null ? goTheme.boardTheme : null;
        Drawable background = board != null ? board.getBackgroundDrawable() : null;
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.parseColor(BoardTheme.BLANK_BOARD_COLOR));
        }
    }

    private void drawGrid(Canvas canvas) {
        float end = offset + (boardSize - 1) * squareSize;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(Math.max(1f, squareSize / 30f));
        for (int i = 0; i < boardSize; i++) {
            float p = offset + i * squareSize;
            canvas.drawLine(offset, p, end, p, paint);
            canvas.drawLine(p, offset, p, end, paint);
        }
        // The border is drawn twice as thick as the lines.
        paint.setStrokeWidth(Math.max(2f, squareSize / 15f));
        canvas.drawRect(offset, offset, end, end, paint);
        // Star points
        paint.setStyle(Paint.Style.FILL);
        for (Point star : starPoints(boardSize)) {
            canvas.drawCircle(offset + star.x * squareSize, offset + star.y * squareSize,
                    Math.max(2f, squareSize / 9f), paint);
        }
    }

    /** Star points: the 3-3 (or 4-4 from 13 lines up) corners, the sides and the centre. */
    public static List<Point> starPoints(int boardSize) {
        List<Point> list = new ArrayList<>();
        if (boardSize < 7) {
            return list;
        }
        int edge = boardSize >= 13 ? 3 : 2;
        int far = boardSize - 1 - edge;
        int mid = boardSize / 2;
        boolean odd = boardSize % 2 == 1;
        list.add(new Point(edge, edge));
        list.add(new Point(far, edge));
        list.add(new Point(edge, far));
        list.add(new Point(far, far));
        if (odd) {
            list.add(new Point(mid, mid));
            if (boardSize >= 15) {
                list.add(new Point(mid, edge));
                list.add(new Point(mid, far));
                list.add(new Point(edge, mid));
                list.add(new Point(far, mid));
            }
        }
        return list;
    }

    private void drawCoordinates(Canvas canvas) {
        if (!showsCoordinates()) {
            return;
        }
        textPaint.setColor(lineColor);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(squareSize / 2.4f);
        float near = offset / 2f;
        float far = offset + (boardSize - 1) * squareSize + offset / 2f;
        for (int i = 0; i < boardSize; i++) {
            float p = offset + i * squareSize;
            String column = columnLabel(i);
            String row = rowLabel(i);
            drawCentredText(canvas, column, p, near);
            drawCentredText(canvas, column, p, far);
            drawCentredText(canvas, row, near, p);
            drawCentredText(canvas, row, far, p);
        }
    }

    private String columnLabel(int x) {
        switch (drawCoordinateStyle) {
            case COORDINATE_NUMBERS:
                return String.valueOf(x + 1);
            case COORDINATE_SGF:
                return String.valueOf(SGF_LETTERS.charAt(x % SGF_LETTERS.length()));
            default:
                return String.valueOf(COLUMN_LETTERS.charAt(x % COLUMN_LETTERS.length()));
        }
    }

    private String rowLabel(int y) {
        switch (drawCoordinateStyle) {
            case COORDINATE_NUMBERS:
                return String.valueOf(y + 1);
            case COORDINATE_SGF:
                return String.valueOf(SGF_LETTERS.charAt(y % SGF_LETTERS.length()));
            default:
                return String.valueOf(boardSize - y);
        }
    }

    private void drawCentredText(Canvas canvas, String text, float cx, float cy) {
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, cx, cy + textBounds.height() / 2f, textPaint);
    }

    private float stoneRadius() {
        return Math.max(1f, (squareSize - stoneSpace) / 2f);
    }

    private void drawStones(Canvas canvas) {
        float radius = stoneRadius();
        Theme board = goTheme != null ? goTheme.boardTheme : null;
        float shadowRadius = board != null ? board.shadowRadius : 3f;
        if (stoneShadowOn && shadowRadius > 0) {
            shadowPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
        }
        Stone last = highlightStone;
        List<Stone> shownStones;
        Map<Intersection, Integer> shownNumbers;
        synchronized (stones) {
            shownStones = new ArrayList<>(stones.values());
            shownNumbers = new LinkedHashMap<>(moveNumbers);
        }
        for (Stone stone : shownStones) {
            Intersection at = stone.intersection;
            float cx = offset + at.x * squareSize;
            float cy = offset + at.y * squareSize;
            boolean black = stone.color == 1;
            if (stoneShadowOn) {
                canvas.drawCircle(cx + radius / 8f, cy + radius / 6f, radius, shadowPaint);
            }
            drawStone(canvas, black, at.x, at.y, cx, cy, radius, 255);

            int textColor = black ? Color.WHITE : Color.BLACK;
            boolean isLast = last != null && at.equals(last.intersection) && last.color == stone.color;
            Integer number = shownNumbers.get(at);
            if (number != null && number > 0 && (drawNumberStyle == NUMBER_ALL || (drawNumberStyle == NUMBER_LAST && isLast))) {
                textPaint.setColor(isLast ? markerColor : textColor);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                String text = String.valueOf(number);
                textPaint.setTextSize(text.length() <= 2 ? radius : radius / 1.4f);
                drawCentredText(canvas, text, cx, cy);
            } else if (isLast) {
                // 最后一手: a ring in the marker colour
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(markerColor);
                paint.setStrokeWidth(Math.max(2f, radius / 6f));
                canvas.drawCircle(cx, cy, radius / 2f, paint);
            }
            if (crossedPoints.contains(at)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(markerColor);
                paint.setStrokeWidth(Math.max(2f, radius / 6f));
                float d = radius / 2f;
                canvas.drawLine(cx - d, cy - d, cx + d, cy + d, paint);
                canvas.drawLine(cx + d, cy - d, cx - d, cy + d, paint);
            }
        }
    }

    /**
     * One stone, from the theme's image where it has one, else a filled circle in the theme's
     * colour with its outline.
     */
    private void drawStone(Canvas canvas, boolean black, int x, int y, float cx, float cy, float radius, int alpha) {
        StoneTheme theme = goTheme == null ? null : (black ? goTheme.blackStone : goTheme.whiteStone);
        Drawable image = theme != null ? theme.getStoneDrawable(x, y) : null;
        if (image != null && image.getIntrinsicWidth() > 0) {
            image.setBounds(Math.round(cx - radius), Math.round(cy - radius), Math.round(cx + radius), Math.round(cy + radius));
            image.setAlpha(alpha);
            image.draw(canvas);
            image.setAlpha(255);
            return;
        }
        int fill = black ? Color.BLACK : Color.WHITE;
        if (theme != null) {
            fill = theme.getFillColor(x, y, fill);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fill);
        paint.setAlpha(alpha);
        canvas.drawCircle(cx, cy, radius, paint);
        float strokeWidth = theme != null ? theme.strokeWidth : 0f;
        String strokeColor = theme != null ? theme.strokeColor : null;
        if (strokeWidth > 0 && strokeColor != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(strokeColor));
            paint.setAlpha(alpha);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawCircle(cx, cy, radius - strokeWidth / 2f, paint);
        } else if (!black) {
            // A white stone without an outline of its own gets a thin dark rim.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            paint.setAlpha(alpha);
            paint.setStrokeWidth(1f);
            canvas.drawCircle(cx, cy, radius - 0.5f, paint);
        }
        paint.setAlpha(255);
    }

    private void drawChainLiberties(Canvas canvas) {
        Chain shown = chain;
        if (shown == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(markerColor);
        paint.setStrokeWidth(Math.max(2f, squareSize / 15f));
        float radius = stoneRadius();
        for (Stone stone : new ArrayList<>(shown.stones)) {
            canvas.drawCircle(offset + stone.intersection.x * squareSize, offset + stone.intersection.y * squareSize, radius, paint);
        }
        if (shown.liberties != null) {
            paint.setStyle(Paint.Style.FILL);
            for (Intersection liberty : new ArrayList<>(shown.liberties)) {
                canvas.drawCircle(offset + liberty.x * squareSize, offset + liberty.y * squareSize, radius / 4f, paint);
            }
        }
    }

    private void drawIcons(Canvas canvas) {
        for (Pair<IconLibrary, Intersection> icon : new ArrayList<>(icons)) {
            IconLibrary library = icon.first;
            Intersection at = icon.second;
            if (library == null || at == null || library.type < 0 || library.type >= IconLibrary.icons.size()) {
                continue;
            }
            Stone stone = stones.get(at);
            paint.reset();
            paint.setAntiAlias(true);
            // On a stone the marker takes the opposite colour so it stays visible; a label on the board, the lines' colour.
            paint.setColor(stone == null ? (library.type == 0 ? lineColor : markerColor) : (stone.color == 1 ? Color.WHITE : Color.BLACK));
            if (stone == null && library.type == 0) {
                // A label on an empty point gets a patch of board so the lines do not cross it.
                Drawable background = goTheme != null && goTheme.boardTheme != null ? goTheme.boardTheme.getBackgroundDrawable() : null;
                Paint patch = new Paint(Paint.ANTI_ALIAS_FLAG);
                patch.setColor(Color.parseColor(BoardTheme.BLANK_BOARD_COLOR));
                if (background == null || background instanceof android.graphics.drawable.ColorDrawable) {
                    if (background != null) {
                        patch.setColor(((android.graphics.drawable.ColorDrawable) background).getColor());
                    }
                    canvas.drawCircle(offset + at.x * squareSize, offset + at.y * squareSize, squareSize / 3f, patch);
                }
            }
            int save = canvas.save();
            canvas.translate(offset + at.x * squareSize - squareSize / 2f, offset + at.y * squareSize - squareSize / 2f);
            ((IconPainter) IconLibrary.icons.get(library.type)).draw(canvas, squareSize, library.label, paint);
            canvas.restoreToCount(save);
        }
        paint.reset();
        paint.setAntiAlias(true);
    }

    private void drawForecasts(Canvas canvas) {
        List shown = forecasts;
        if (shown == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        for (Object o : new ArrayList<Object>(shown)) {
            Pair pair = (Pair) o;
            Point at = pointOf(pair.first);
            if (at == null || stones.containsKey(new Intersection(at.x, at.y))) {
                continue;
            }
            boolean bad = pair.second instanceof Boolean && (Boolean) pair.second;
            paint.setColor(bad ? Color.RED : 0xFF1E88E5);
            paint.setAlpha(200);
            canvas.drawCircle(offset + at.x * squareSize, offset + at.y * squareSize, squareSize / 5f, paint);
        }
        paint.setAlpha(255);
    }

    /**
     * 候选点: a disc per candidate, coloured by rank, with the win rate and the visits; the best
     * one always shows its figures, the others only with displayMultiple1On.
     */
    private void drawGuides(Canvas canvas) {
        float radius = stoneRadius();
        for (Object marker : new ArrayList<Object>(markers)) {
            Point at = pointOf(marker);
            if (at == null) {
                continue;
            }
            float cx = offset + at.x * squareSize;
            float cy = offset + at.y * squareSize;
            if (!(marker instanceof AnalyseMove)) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(markerColor);
                paint.setStrokeWidth(Math.max(2f, squareSize / 15f));
                canvas.drawCircle(cx, cy, radius / 2f, paint);
                if (marker instanceof Pair && ((Pair) marker).second instanceof String) {
                    textPaint.setColor(markerColor);
                    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    textPaint.setTextSize(radius / 2f);
                    drawCentredText(canvas, (String) ((Pair) marker).second, cx, cy);
                }
                continue;
            }
            AnalyseMove move = (AnalyseMove) marker;
            boolean best = move.mOrder == 1;
            boolean active = marker == activeMarker;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(best ? 0xFF00C8FF : (move.mOrder == 2 ? 0xFF00FF00 : Color.parseColor("#FFC88C32")));
            paint.setAlpha(active || best ? 230 : 170);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setAlpha(255);
            if (active) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(markerColor);
                paint.setStrokeWidth(Math.max(2f, squareSize / 15f));
                canvas.drawCircle(cx, cy, radius, paint);
            }
            textPaint.setColor(Color.BLACK);
            if (best || active || displayMultiple1On) {
                String winrate = CommonUtilsKt.formatFloat(move.mValue * 100, 1);
                String visits = CommonUtilsKt.formatCount(move.mPlayouts);
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setTextSize(radius / (winrate.length() <= 3 ? 1.6f : 2f));
                drawCentredText(canvas, winrate, cx, cy - radius / 4f);
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setTextSize(radius / 2.2f);
                drawCentredText(canvas, visits, cx, cy + radius / 2f);
            } else {
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setTextSize(radius);
                drawCentredText(canvas, String.valueOf(move.mOrder), cx, cy);
            }
        }
    }

    private void drawHighlight(Canvas canvas) {
        Intersection at = highlightIntersection;
        if (at == null) {
            return;
        }
        float cx = offset + at.x * squareSize;
        float cy = offset + at.y * squareSize;
        // The stone to be played shows translucent under the finger.
        if (currentColor != 0 && !stones.containsKey(at)) {
            drawStone(canvas, currentColor == 1, at.x, at.y, cx, cy, stoneRadius(), 128);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(markerColor);
        paint.setStrokeWidth(Math.max(1f, squareSize / 25f));
        float end = offset + (boardSize - 1) * squareSize;
        canvas.drawLine(offset, cy, end, cy, paint);
        canvas.drawLine(cx, offset, cx, end, paint);
        float half = squareSize / 2f;
        canvas.drawRect(new RectF(cx - half, cy - half, cx + half, cy + half), paint);
    }

    /**
     * The board point of a guide or forecast: an Intersection or Point on the board as it is, a
     * candidate move or a coordinate such as "Q16" parsed for this board, a Pair's first; null for
     * a pass or an unknown value.
     */
    private Point pointOf(Object o) {
        if (o instanceof Pair) {
            return pointOf(((Pair) o).first);
        }
        if (o instanceof Point) {
            // A pass comes as (-1, -1).
            return ((Point) o).x < 0 ? null : (Point) o;
        }
        String coordinate = null;
        if (o instanceof AnalyseMove) {
            AnalyseMove move = (AnalyseMove) o;
            if (move.isPass()) {
                return null;
            }
            coordinate = move.mCoordinate;
        } else if (o instanceof String) {
            coordinate = (String) o;
        }
        if (coordinate == null) {
            return null;
        }
        Point point = AppUtils.parseMove(boardSize, coordinate);
        if (point == null || point.x < 0 || point.y < 0 || point.x >= boardSize || point.y >= boardSize) {
            return null;
        }
        return point;
    }
}
