/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only what the app calls. */
package com.lxj.xpopup.core;

import android.view.View;

/** Where a popup shows: below {@link #atView}, or centred in a dialog when it is null. */
public class PopupInfo {
    public View atView;
}
