/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only what the app calls. */
package com.lxj.xpopup.enums;

/** How a popup is placed: attached to (below) a view. */
public enum PopupType {
    AttachView
}
