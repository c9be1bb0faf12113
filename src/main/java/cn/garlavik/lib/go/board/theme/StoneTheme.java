package cn.garlavik.lib.go.board.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import app.sgf.MultiHandler;

/**
 * Skin of one stone colour: either image urls (stoneUrls, one picked per point so several images
 * vary the look) or plain fill colours (colors) with an optional outline.
 */
public class StoneTheme {
    public final MultiHandler cache;
    public String[] stoneUrls;
    public String[] colors;
    public String strokeColor;
    public float strokeWidth;

    public StoneTheme(MultiHandler cache) {
        this.cache = cache;
    }

    /**
     * The image for the stone at (x, y), or null when this skin is drawn with colours.
     */
    public Drawable getStoneDrawable(int x, int y) {
        if (stoneUrls == null || stoneUrls.length == 0) {
            return null;
        }
        return cache.loadDrawable(stoneUrls[Math.abs(x * 31 + y) % stoneUrls.length]);
    }

    /**
     * The fill colour for the stone at (x, y); fallback when the skin has no colours.
     */
    public int getFillColor(int x, int y, int fallback) {
        if (colors == null || colors.length == 0) {
            return fallback;
        }
        return Color.parseColor(colors[Math.abs(x * 31 + y) % colors.length]);
    }
}
