/*
 * Top-level reply wrapper: an int result code alongside the game info object.
 */
package cn.garlavik.aq.crawler.alphaegg;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class AlphaEggResponse implements Serializable {

    private static final long serialVersionUID = 42L;

    public AlphaEggGameInfo game_nfo;
    public int result;
}
