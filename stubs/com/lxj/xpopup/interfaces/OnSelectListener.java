/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only what the app calls. */
package com.lxj.xpopup.interfaces;

/** Told which item of a list popup the user chose. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
