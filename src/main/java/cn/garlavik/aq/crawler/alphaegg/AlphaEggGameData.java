/*
 * One board entry of a game record: point x and y, step number, move type, colour (BLACK and WHITE
 * name its values), capture counts and optional evaluation figures.
 */
package cn.garlavik.aq.crawler.alphaegg;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class AlphaEggGameData implements Serializable {

    private static final long serialVersionUID = 42L;

    public static final int BLACK = 1;
    public static final int WHITE = 2;

    public String update_time;
    public String create_time;
    public int x;
    public int y;
    public int step;
    public int move_type;
    public int color;
    public int order_num;
    public int black_captures;
    public int white_captures;
    /**
     * Boxed Floats, so an entry without an evaluation can keep null here rather than 0.
     */
    public Float blackWinrate;
    public Float blackScore;
    public Object location;
    public List<Float> boardEvaluation;
}
