/* Sounds of the board's own feedback: a stone placed (a), one or two stones captured (b), three or more captured (c). */
package cn.garlavik.lib.go.board.theme;

import app.media.AssetUrl;

import cn.garlavik.aq.lite.R;

public class SoundTheme {
    public String a = AssetUrl.wrap(4, String.valueOf(R.raw.move_wood));
    public String b = AssetUrl.wrap(4, String.valueOf(R.raw.take_less));
    public String c = AssetUrl.wrap(4, String.valueOf(R.raw.take_more));
}
