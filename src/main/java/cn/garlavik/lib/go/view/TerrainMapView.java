/*
 * Draws an ownership overlay for a Go board: small squares for points whose terrain value passes
 * the black or white threshold, red squares for points flagged dead in aliveMap, and a red outline
 * around one highlighted intersection. onMeasure gives the same square sizing as the heat map view
 * and sets squareSize and offset, which draw and pointToIntersection use to convert between board
 * indices and pixels. Both maps are indexed x + y * boardSize and may be set independently; each
 * is skipped while null.
 */
package cn.garlavik.lib.go.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import game.go.Intersection;

/**
 * 在棋盘上显示黑色或者白色地域
 */
public class TerrainMapView extends View {

    // 数据
    public float[] terrainMap; // 终局地域归属：正为黑，负为白
    /**
     * Red squares are drawn over any terrain square at the same point, since this pass runs after
     * the terrain pass.
     */
    public boolean[] aliveMap; // 活群判断：为 false 的位置以红色标出

    public Intersection highlightIntersection;

    // 绘制相关
    public final Paint paint = new Paint();
    public float squareSize;
    public float offset;
    public int boardSize = 19;// 棋盘大小
    /**
     * Values strictly above this mark black area and strictly below its negative mark white; with
     * 0.5, a value of 0.3 draws nothing.
     */
    public float threshold = 0.5f;// 黑白归属阈值
    public boolean displayCoordinate = true;// 显示坐标

    /**
     * Parsed by Color.parseColor on every draw, so an invalid string throws at draw time rather
     * than in the setter.
     */
    public String blackAreaColor = "#FF000000";
    public String whiteAreaColor = "#FFFFFFFF";

    public TerrainMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        paint.setAntiAlias(true);
    }

    /**
     * Rounds to the nearest intersection and clamps to the board: with offset 20 and squareSize
     * 20, x = 72 gives round(2.6) = 3, and touches outside the grid map to the edge lines.
     */
    public final Intersection pointToIntersection(float x, float y) {
        int i = Math.round((x - offset) / squareSize);
        int j = Math.round((y - offset) / squareSize);
        i = Math.min(Math.max(0, i), boardSize - 1);
        j = Math.min(Math.max(0, j), boardSize - 1);
        return new Intersection(i, j);
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        if (terrainMap != null) {
            // 绘制填充部分
            paint.setStyle(Paint.Style.FILL);
            // Half-cell shift centers each cell on its intersection, the same as in the heat map
            // view.
            canvas.translate(offset - squareSize / 2f, offset - squareSize / 2f);
            for (int i = 0; i < terrainMap.length; i++) {
                float terrain = terrainMap[i];
                // Clamping to [-1, 1] keeps out-of-range engine values in the same range the
                // threshold is compared against.
                float max = 1, min = -1;
                if (terrain < min) {
                    terrain = min;
                } else if (terrain > max) {
                    terrain = max;
                }
                if (terrain < -threshold) {
                    paint.setColor(Color.parseColor(whiteAreaColor));
                } else if (terrain > threshold) {
                    paint.setColor(Color.parseColor(blackAreaColor));
                } else {
                    continue;
                }
                // A margin of a third on each side leaves the middle third: with squareSize 30, a
                // 10-pixel square centered on the point.
                float margin = squareSize / 3;// 绘制边距
                canvas.drawRect(
                        Math.round((i % boardSize) * squareSize) + margin,
                        Math.round((i / boardSize) * squareSize) + margin,
                        Math.round(((i % boardSize) + 1) * squareSize) - margin,
                        Math.round(((i / boardSize) + 1) * squareSize) - margin, paint);
            }
            canvas.translate(-offset + squareSize / 2f, -offset + squareSize / 2f);
        }

        // 绘制活群
        if (aliveMap != null) {
            paint.setStyle(Paint.Style.FILL);
            canvas.translate(offset - squareSize / 2f, offset - squareSize / 2f);
            for (int i = 0; i < aliveMap.length; i++) {
                if (!aliveMap[i]) {
                    paint.setColor(Color.RED);
                    float margin = squareSize / 3;// 绘制边距
                    canvas.drawRect(
                            Math.round((i % boardSize) * squareSize) + margin,
                            Math.round((i / boardSize) * squareSize) + margin,
                            Math.round(((i % boardSize) + 1) * squareSize) - margin,
                            Math.round(((i / boardSize) + 1) * squareSize) - margin,
                            paint);
                }
            }
            canvas.translate(-offset + squareSize / 2f, -offset + squareSize / 2f);
        }

        // Translates by offset alone and spans x ± 0.5 cells, so the outline covers a whole cell
        // centered on the intersection.
        if (highlightIntersection != null) {
            // 绘制高亮点
            paint.setColor(Color.RED);
            paint.setStrokeWidth(3);
            paint.setStyle(Paint.Style.STROKE);
            canvas.translate(offset, offset);
            canvas.drawRect(
                    Math.round((highlightIntersection.x - 0.5f) * squareSize),
                    Math.round((highlightIntersection.y - 0.5f) * squareSize),
                    Math.round((highlightIntersection.x + 0.5f) * squareSize),
                    Math.round((highlightIntersection.y + 0.5f) * squareSize),
                    paint);
            canvas.translate(-offset, -offset);
        }
    }

    public boolean[] getAliveMap() {
        return aliveMap;
    }

    public String getBlackAreaColor() {
        return blackAreaColor;
    }

    public int getBoardSize() {
        return boardSize;
    }

    public Intersection getHighlightIntersection() {
        return highlightIntersection;
    }

    public float getSquareSize() {
        return squareSize;
    }

    public float[] getTerrainMap() {
        return terrainMap;
    }

    public float getThreshold() {
        return threshold;
    }

    public String getWhiteAreaColor() {
        return whiteAreaColor;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMeasureSpec == 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
            widthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        }

        if (heightMeasureSpec == 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
            heightMode = MeasureSpec.getMode(heightMeasureSpec);
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            int size = Math.min(screenWidth, screenHeight);
            setMeasuredDimension(size, size);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(heightSize, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, widthSize);
        } else {
            int size = Math.min(widthSize, heightSize);
            setMeasuredDimension(size, size);
        }

        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // Same split as the heat map view, so both overlays line up when given the same size and
        // settings.
        if (displayCoordinate) {
            // 显示坐标时四周留出坐标区域
            squareSize = size * 1.0f / (boardSize + 1);
            offset = squareSize;
        } else {
            squareSize = size * 1.0f / boardSize;
            offset = squareSize / 2;
        }
    }

    public void setAliveMap(boolean[] aliveMap) {
        this.aliveMap = aliveMap;
        postInvalidate();
    }

    /**
     * No redraw is requested, so the new color shows at the next draw triggered elsewhere.
     */
    public void setBlackAreaColor(String blackAreaColor) {
        this.blackAreaColor = blackAreaColor;
    }

    public void setBoardSize(int boardSize) {
        if (this.boardSize != boardSize) {
            this.boardSize = boardSize;
            requestLayout();
            invalidate();
        }
    }

    public void setDisplayCoordinate(boolean displayCoordinate) {
        if (this.displayCoordinate != displayCoordinate) {
            this.displayCoordinate = displayCoordinate;
            requestLayout();
            invalidate();
        }
    }

    public void setHighlightIntersection(Intersection highlightIntersection) {
        this.highlightIntersection = highlightIntersection;
        postInvalidate();
    }

    public void setSquareSize(float squareSize) {
        if (this.squareSize != squareSize) {
            this.squareSize = squareSize;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Accepts null to hide the terrain pass.
     */
    public void setTerrainMap(float[] terrainMap) {
        this.terrainMap = terrainMap;
        postInvalidate();
    }

    /**
     * Like the color setters, this takes effect only at the next redraw.
     */
    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setWhiteAreaColor(String whiteAreaColor) {
        this.whiteAreaColor = whiteAreaColor;
    }
}
