package v2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.sgf.MultiHandler;

/**
 * Skin of the board surface. background is an asset url (AssetUrl) of an image or a "#AARRGGBB"
 * colour string; both are loaded through the shared drawable cache. colorSt and colorInner are the
 * territory colours of black and white areas.
 */
public class Theme {
    public final MultiHandler cache;
    public String background;
    public float shadowRadius = 3.0f;
    public float roundRadius = 1.75f;
    public String colorSt = "#FF000000";
    public String colorInner = "#FFFFFFFF";

    public Theme(MultiHandler cache) {
        this.cache = cache;
    }

    /**
     * The board background, or null when the skin has none.
     */
    public Drawable getBackgroundDrawable() {
        if (TextUtils.isEmpty(background)) {
            return null;
        }
        return cache.loadDrawable(background);
    }
}
