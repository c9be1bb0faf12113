/*
 * Draws engine analysis of a Go position as colored discs on each analysed intersection, with
 * winrate, score lead, visit count and move order as text. Data arrives either as per-point arrays
 * through setMapData and the single setters, or as a list of analysed moves that setHeatMap
 * spreads into those arrays; every array is indexed x + y * boardSize. onMeasure forces a square
 * view and derives squareSize and offset, which drawHeatMap uses to place each cell. draw paints
 * straight onto the view canvas, or, when exactly four corners are set, into an offscreen bitmap
 * that is warped onto the quadrilateral they outline.
 */
package cn.garlavik.lib.go.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.util.AppUtils;
import app.client.CommonUtilsKt;

import cn.garlavik.aq.core.analyser.AnalyseMove;
import cn.garlavik.aq.core.engine.leela.LeelaAnalyseMove;

import java.util.ArrayList;
import java.util.List;

/**
 * 在棋盘上显示策略数值
 */
public class HeatMapView extends View {

    // 是否以圆形绘制光晕，否则为椭圆
    public final boolean circleMode = true;

    // 数据
    public float[] policyMap;// 棋形
    /**
     * Winrates per point; where this array is null or too short, drawHeatMap uses -1, which means
     * "no value" and changes both the alpha rule and the text layout.
     */
    public float[] valueMap;// 胜率
    public float[] leadMap;// 目数差
    /**
     * Visit counts per point; only points with a count above zero get a disc.
     */
    public int[] playoutMap;// 访问数
    public int[] orderMap;// 着法顺序
    /**
     * -1 matches no board index, so nothing is highlighted; a matching index is painted in
     * firstPointColor whatever its order.
     */
    public int highlightPosition = -1;// 高亮的位置下标
    public boolean drawOrder;// 是否绘制顺序
    /**
     * Chooses which texts fill the regular and bold lines; the mapping is in the switch inside
     * drawHeatMap.
     */
    public int heatMapStyle;

    // 绘制相关
    public final Paint paint;
    public final Paint glowPaint;
    public final TextPaint textPaint;
    public float squareSize;
    /**
     * Distance from the view edge to the center of the first intersection, set in onMeasure.
     */
    public float offset;
    /**
     * Subtracted from half the cell width to get the radius of both the glow and the colored disc.
     */
    public int ringPadding = 2; // 圆环边框距离
    public final int ringWidth = 4; // 圆环宽度

    // 支持透视变形
    public Bitmap heatBitmap;
    public Canvas bitmapCanvas;
    public final Matrix transformMatrix;
    /**
     * When four points are present, draw maps the bitmap's top-left, top-right, bottom-right and
     * bottom-left corners to entries 0, 1, 2 and 3.
     */
    public final ArrayList<PointF> corners;
    public final Path cornerPath;
    public final int borderColor;

    // 棋盘配置
    public int boardSize = 19;// 棋盘大小
    public boolean displayCoordinate = true;// 显示坐标
    public boolean displayBorder = false;// 显示边框
    public boolean displayWinrateDecimal = false;// 显示胜率小数
    public int firstPointColor = 0xFFFFFF00;// 最佳点颜色
    public int secondPointColor = 0xFF00FF00;// 次佳点颜色
    public int thirdPointColor = 0xFF00FFFF;// 次次佳点颜色
    public int otherPointColor = Color.parseColor("#FFC88C32");// 其他点颜色
    
    public HeatMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.borderColor = Color.parseColor("#FF669900");
        this.corners = new ArrayList<>();
        this.cornerPath = new Path();
        this.transformMatrix = new Matrix();
        // Uses a software layer so the BlurMaskFilter on glowPaint is rendered, because hardware
        // acceleration does not apply mask filters on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        paint = new Paint();
        paint.setAntiAlias(true);

        glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setColor(Color.RED);
        // OUTER blur paints only the soft halo outside the circle, leaving the inside for the
        // colored disc drawn afterwards.
        glowPaint.setMaskFilter(new BlurMaskFilter(4, BlurMaskFilter.Blur.OUTER));

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
    }

    /**
     * Paints one disc and its labels per visited point onto the given canvas and restores its
     * translation at the end, so it can target the view canvas or the offscreen bitmap.
     */
    public final void drawHeatMap(Canvas canvas) {
        if (policyMap == null && valueMap == null && leadMap == null && playoutMap == null && orderMap == null) {
            return;
        }

        // Reset to FILL here because the border drawing in draw leaves this shared paint in STROKE
        // mode.
        paint.setStyle(Paint.Style.FILL);
        // Shifts by half a cell so cell i's square is centered on its intersection: with
        // squareSize 20 and offset 20, column 0 spans 10 to 30 around x = 20.
        canvas.translate(offset - squareSize / 2f, offset - squareSize / 2f);
        // Largest winrate on the board; it stays -1 when there is no valueMap and feeds both the
        // ranking test and the alpha ratio.
        float maxValue = -1;
        if (valueMap != null) {
            for (float value : valueMap) {
                if (maxValue < value) {
                    maxValue = value;
                }
            }
        }
        // Largest visit count; it stays 0 when there is no playoutMap.
        int maxCount = 0;
        if (playoutMap != null) {
            for (int playout : playoutMap) {
                if (maxCount < playout) {
                    maxCount = playout;
                }
            }
        }
        for (int i = 0; i < boardSize * boardSize; i++) {
            float policy = policyMap != null && i < policyMap.length ? policyMap[i] : 0;
            float value = valueMap != null && i < valueMap.length ? valueMap[i] : -1;
            float lead = leadMap != null && i < leadMap.length ? leadMap[i] : 0;
            int playout = playoutMap != null && i < playoutMap.length ? playoutMap[i] : -1;
            int order = orderMap != null && i < orderMap.length ? orderMap[i] : -1;
            // A missing playout array yields -1, so nothing is drawn without visit data.
            if (playout > 0) {
                // Edges are rounded separately, so neighbouring cells share exact pixel borders
                // and width may differ by one pixel from cell to cell.
                int left = Math.round((i % boardSize) * squareSize);
                int top = Math.round((i / boardSize) * squareSize);
                int right = Math.round(((i % boardSize) + 1) * squareSize);
                int bottom = Math.round(((i / boardSize) + 1) * squareSize);
                int width = right - left;
                int height = bottom - top;
                float centerX = (left + right) / 2f;
                float centerY = (top + bottom) / 2f;

                // 绘制光晕
                if (ringWidth > 0) {
                    if (circleMode) {
                        canvas.drawCircle(centerX, centerY, width / 2f - ringPadding, glowPaint);
                    } else {
                        canvas.drawOval(new RectF(left + ringPadding - 1, top + ringPadding - 1,
                                right - ringPadding + 1, bottom - ringPadding + 1), glowPaint);
                    }
                }

                // 设置颜色和透明度
                if (order == 1 || highlightPosition == i) {
                    paint.setColor(firstPointColor);
                    paint.setAlpha(224);
                } else if (order == 2 && value + 0.1 >= maxValue && playout > maxCount / 10) {
                    paint.setColor(secondPointColor);
                    paint.setAlpha(224);
                } else if (order == 3 && value + 0.1 >= maxValue && playout > maxCount / 10) {
                    paint.setColor(thirdPointColor);
                    paint.setAlpha(224);
                } else {
                    if (order == 2) {
                        paint.setColor(secondPointColor);
                    } else if (order == 3) {
                        paint.setColor(thirdPointColor);
                    } else {
                        paint.setColor(otherPointColor);
                    }
                    // Alpha grows with visits and winrate relative to the best: playout 50 of 100
                    // and value 0.4 of 0.5 give ratio (0.5 + 0.8) / 2 = 0.65 and alpha
                    // round(0.4225 * 224) = 95.
                    if (value != -1) {
                        float ratio = (playout * 1.0f / maxCount + value / maxValue) / 2f;
                        int alpha = Math.round(ratio * ratio * 224f);
                        paint.setAlpha(alpha);
                    } else {
                        // Without a winrate, the policy prior alone sets opacity, so a policy of
                        // 0.5 gives alpha 112.
                        int alpha = Math.round(224f * policy);
                        paint.setAlpha(alpha);
                    }
                }
                // 绘制颜色
                canvas.drawCircle(centerX, centerY, width / 2f - ringPadding, paint);

                // 绘制文字
                String valueText = displayWinrateDecimal ? CommonUtilsKt.formatFloat(value * 100, 1) : String.valueOf(Math.round(value * 100));
                String leadText = CommonUtilsKt.formatFloat(lead, 1);
                String playoutText = CommonUtilsKt.formatCount(playout);

                String topText = "";// 常规字体文字
                String bottomText = valueText;// 粗体文字
                // Style 1 shows lead over winrate; 2 falls through to show playouts over lead; 0
                // and unknown values show playouts over winrate; 3 winrate alone; 4 playouts
                // alone; 5 lead alone; 6 playouts with an empty bold line.
                switch (heatMapStyle) {
                    case 1:
                        topText = leadText;
                        break;
                    case 2:
                        bottomText = leadText;
                        // fall through
                    default:
                        topText = playoutText;
                        break;
                    case 3:
                        break;
                    case 4:
                        bottomText = playoutText;
                        break;
                    case 5:
                        bottomText = leadText;
                        break;
                    case 6:
                        bottomText = "";
                        break;
                }

                // 常规字体文字
                textPaint.setTypeface(Typeface.DEFAULT);
                textPaint.setColor(Color.BLACK);
                // The regular line is drawn only with a winrate and in the two-line styles; styles
                // 3 to 5 keep only the bold line.
                if (value != -1 && heatMapStyle != 3 && heatMapStyle != 4 && heatMapStyle != 5) {
                    // Longer strings get smaller text so they fit the cell: with width 27, three
                    // characters use size 10 and five use about 7.3.
                    if (topText.length() <= 3) {
                        textPaint.setTextSize(width / 2.7f);
                    } else if (topText.length() == 4) {
                        textPaint.setTextSize(width / 3.2f);
                    } else {
                        textPaint.setTextSize(width / 3.7f);
                    }
                    float textWidth = textPaint.measureText(topText);
                    Rect rect = new Rect();
                    textPaint.getTextBounds(topText, 0, topText.length(), rect);
                    // The regular line sits in the lower part of the cell: with height 30 and
                    // glyph height 9, its baseline is top + 39 * 2 / 3 - 2 = top + 24.
                    canvas.drawText(topText, left + (width - textWidth) / 2f, top + (height + rect.height()) * 2 / 3f - 2, textPaint);
                }
                // 粗体文字
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                textPaint.setColor(Color.BLACK);
                // The bold line is larger when it shares the cell and larger still when it stands
                // alone below.
                if (value != -1 && heatMapStyle != 3 && heatMapStyle != 4 && heatMapStyle != 5) {
                    if (bottomText.length() <= 3) {
                        textPaint.setTextSize(width / 2.2f);
                    } else if (bottomText.length() == 4) {
                        textPaint.setTextSize(width / 2.7f);
                    } else {
                        textPaint.setTextSize(width / 3.2f);
                    }
                } else {
                    if (bottomText.length() <= 3) {
                        textPaint.setTextSize(width / 2f);
                    } else if (bottomText.length() == 4) {
                        textPaint.setTextSize(width / 2.5f);
                    } else {
                        textPaint.setTextSize(width / 3f);
                    }
                }
                float textWidth = textPaint.measureText(bottomText);
                Rect rect = new Rect();
                textPaint.getTextBounds(bottomText, 0, bottomText.length(), rect);
                // In two-line layouts the bold baseline is near the upper third (top + 15 for
                // height 30 and glyph height 9); otherwise it is vertically centered.
                if (value != -1 && heatMapStyle != 3 && heatMapStyle != 4 && heatMapStyle != 5) {
                    canvas.drawText(bottomText, left + (width - textWidth) / 2f, top + (height + rect.height()) / 3f + 2, textPaint);
                } else {
                    canvas.drawText(bottomText, left + (width - textWidth) / 2f, top + (height + rect.height()) / 2f, textPaint);
                }

                // 绘制次序
                if (order != -1 && drawOrder) {
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTextSize(width / 2.7f);
                    String orderText = String.valueOf(order);
                    float textWidth1 = textPaint.measureText(orderText);
                    Rect rect1 = new Rect();
                    textPaint.getTextBounds(orderText, 0, orderText.length(), rect1);
                    canvas.drawText(orderText, left + width - textWidth1 / 2f, top + (float) rect1.height() / 2f, textPaint);
                }
            }
        }
        // Resets the shared paint because draw reuses it for the warped bitmap and the border.
        paint.reset();
        paint.setAntiAlias(true);
        // Undoes the initial shift, so later drawing on the same canvas uses untranslated
        // coordinates.
        canvas.translate(-offset + squareSize / 2f, -offset + squareSize / 2f);
    }

    /**
     * Keeps the caller's arrays as given without copying them; postInvalidate lets this be called
     * from a non-UI thread.
     */
    public final void setMapData(float[] policyMap, float[] valueMap, float[] leadMap, int[] playoutMap, int[] orderMap) {
        this.policyMap = policyMap;
        this.valueMap = valueMap;
        this.leadMap = leadMap;
        this.playoutMap = playoutMap;
        this.orderMap = orderMap;
        postInvalidate();
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // Warped mode needs exactly four corners; any other count falls back to direct drawing.
        if (corners.size() == 4) {
            // The bitmap is square and sized to the shorter side, matching the square size
            // onMeasure sets.
            int bitmapSize = Math.min(getWidth(), getHeight());

            // 尺寸变化时重新创建位图
            if (heatBitmap == null || heatBitmap.getWidth() != bitmapSize || heatBitmap.getHeight() != bitmapSize) {
                heatBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
                bitmapCanvas = new Canvas(heatBitmap);
            }

            // 设置位图变换矩阵
            float[] dst = new float[]{
                    0, 0, 0, bitmapSize, bitmapSize, bitmapSize, bitmapSize, 0,
                    0, 0, 0, 0, 0, 0, 0, 0
            };
            // The first eight values are the bitmap corners in the order top-left, bottom-left,
            // bottom-right, top-right; these lines fill the matching targets from corners 0, 3, 2
            // and 1.
            dst[8] = corners.get(0).x;
            dst[9] = corners.get(0).y;
            dst[10] = corners.get(3).x;
            dst[11] = corners.get(3).y;
            dst[12] = corners.get(2).x;
            dst[13] = corners.get(2).y;
            dst[14] = corners.get(1).x;
            dst[15] = corners.get(1).y;
            // A four-point polygon mapping gives a perspective transform, so the flat heat map
            // follows a board photographed at an angle.
            transformMatrix.setPolyToPoly(dst, 0, dst, 8, 4);

            // 清除位图
            heatBitmap.eraseColor(Color.TRANSPARENT);
            drawHeatMap(bitmapCanvas);

            // 在主画布上绘制扭曲后的位图
            canvas.drawBitmap(heatBitmap, transformMatrix, paint);

            // 绘制边框路径
            if (displayBorder) {
                paint.setColor(borderColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                // cornerPath is built in view coordinates by setCorners, so it outlines the same
                // quadrilateral as the warped bitmap.
                canvas.drawPath(cornerPath, paint);
            }
        } else {
            drawHeatMap(canvas);

            // 绘制边框
            if (displayBorder) {
                paint.setColor(borderColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5);
                canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            }
        }
    }

    public int getBoardSize() {
        return boardSize;
    }

    public int getHeatMapStyle() {
        return heatMapStyle;
    }

    public int getHighlightPosition() {
        return highlightPosition;
    }

    public int getRingPadding() {
        return ringPadding;
    }

    public float getSquareSize() {
        return squareSize;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A spec of 0 is UNSPECIFIED with size 0; it is replaced by an AT_MOST spec of the other
        // side's size so the view stays square.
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

        // Both AT_MOST uses the screen's shorter side; one AT_MOST copies the other size; both
        // fixed takes the smaller, so a 1080 by 1920 exact spec gives 1080 by 1080.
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

        // With coordinates, one extra cell is shared as margin: size 1080 on 19 lines gives
        // squareSize 54 and offset 54; without them, about 56.8 and 28.4.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (displayCoordinate) {
            // 显示坐标时四周留出坐标区域
            squareSize = size * 1.0f / (boardSize + 1);
            offset = squareSize;
        } else {
            squareSize = size * 1.0f / boardSize;
            offset = squareSize / 2;
        }
    }

    /**
     * A relayout is requested because squareSize and offset depend on boardSize and are only
     * recomputed in onMeasure.
     */
    public void setBoardSize(int boardSize) {
        if (this.boardSize != boardSize) {
            this.boardSize = boardSize;
            requestLayout();
            invalidate();
        }
    }

    /**
     * The list is copied into corners even when shorter than four, but the outline path is rebuilt
     * only for four or more points.
     */
    public void setCorners(List<PointF> list) {
        corners.clear();
        corners.addAll(list);

        if (corners.size() < 4) {
            return;
        }

        cornerPath.reset();
        cornerPath.moveTo(corners.get(0).x, corners.get(0).y);

        for (int i = 1; i < corners.size(); i++) {
            cornerPath.lineTo(corners.get(i).x, corners.get(i).y);
        }
        cornerPath.close();
    }

    public void setDisplayBorder(boolean displayBorder) {
        if (this.displayBorder != displayBorder) {
            this.displayBorder = displayBorder;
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

    public void setDisplayWinrateDecimal(boolean displayWinrateDecimal) {
        if (this.displayWinrateDecimal != displayWinrateDecimal) {
            this.displayWinrateDecimal = displayWinrateDecimal;
            invalidate();
        }
    }

    public void setDrawOrder(boolean drawOrder) {
        if (this.drawOrder != drawOrder) {
            this.drawOrder = drawOrder;
            invalidate();
        }
    }

    public void setFirstPointColor(int firstPointColor) {
        if (this.firstPointColor != firstPointColor) {
            this.firstPointColor = firstPointColor;
            postInvalidate();
        }
    }

    /**
     * Rebuilds all five arrays at the current boardSize, so points absent from the list keep zero
     * visits and are not drawn.
     */
    public void setHeatMap(List<AnalyseMove> heatMap) {
        if (heatMap == null) {
            return;
        }
        this.policyMap = new float[boardSize * boardSize];
        this.valueMap = new float[boardSize * boardSize];
        this.leadMap = new float[boardSize * boardSize];
        this.playoutMap = new int[boardSize * boardSize];
        this.orderMap = new int[boardSize * boardSize];
        for (AnalyseMove move : heatMap) {
            String coordinate = move.mCoordinate;
            Point point = AppUtils.parseMove(boardSize, coordinate);
            // The index is row-major, and entries with a negative index are skipped.
            int index = point.x + point.y * boardSize;
            if (index >= 0) {
                policyMap[index] = move.mPolicy;
                valueMap[index] = move.mValue;
                // Only LeelaAnalyseMove carries a lead value; other move types keep lead 0.
                if (move instanceof LeelaAnalyseMove) {
                    leadMap[index] = ((LeelaAnalyseMove) move).mAreas;
                }
                playoutMap[index] = move.mPlayouts;
                orderMap[index] = move.mOrder;
            }
        }
        postInvalidate();
    }

    public void setHeatMapStyle(int heatMapStyle) {
        if (this.heatMapStyle != heatMapStyle) {
            this.heatMapStyle = heatMapStyle;
            invalidate();
        }
    }

    public void setHighlightPosition(int highlightPosition) {
        if (this.highlightPosition != highlightPosition) {
            this.highlightPosition = highlightPosition;
            postInvalidate();
        }
    }

    public void setLeadMap(float[] leadMap) {
        this.leadMap = leadMap;
        postInvalidate();
    }

    public void setOrderMap(int[] orderMap) {
        this.orderMap = orderMap;
        postInvalidate();
    }

    public void setOtherPointColor(int otherPointColor) {
        if (this.otherPointColor != otherPointColor) {
            this.otherPointColor = otherPointColor;
            postInvalidate();
        }
    }

    public void setPlayoutMap(int[] playoutMap) {
        this.playoutMap = playoutMap;
        postInvalidate();
    }

    public void setPolicyMap(float[] policyMap) {
        this.policyMap = policyMap;
        postInvalidate();
    }

    public void setRingPadding(int ringPadding) {
        this.ringPadding = ringPadding;
        invalidate();
    }

    public void setSecondPointColor(int secondPointColor) {
        if (this.secondPointColor != secondPointColor) {
            this.secondPointColor = secondPointColor;
            postInvalidate();
        }
    }

    /**
     * The next measure pass recomputes squareSize from the measured size.
     */
    public void setSquareSize(float squareSize) {
        if (this.squareSize != squareSize) {
            this.squareSize = squareSize;
            requestLayout();
            invalidate();
        }
    }

    public void setThirdPointColor(int thirdPointColor) {
        if (this.thirdPointColor != thirdPointColor) {
            this.thirdPointColor = thirdPointColor;
            postInvalidate();
        }
    }

    public void setValueMap(float[] valueMap) {
        this.valueMap = valueMap;
        postInvalidate();
    }
}
