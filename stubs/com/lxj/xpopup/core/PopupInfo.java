/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only what the app calls. */
package com.lxj.xpopup.core;

import android.view.View;

/**
 * Where a popup shows: below {@link #atView} (moved offsetX pixels right, or centred on it), or
 * centred in a dialog (dimming behind it if hasShadowBg is TRUE) when it is null; autoDismiss FALSE
 * keeps it open after a choice; maxWidth (pixels, when above 0) caps its width.
 */
public class PopupInfo {
    public View atView;
    public int offsetX;
    public boolean isCenterHorizontal;
    public Boolean hasShadowBg;
    public Boolean autoDismiss;
    public int maxWidth;
}
