/* Stand-in for XPopup (com.lxj.xpopup), which no registry here serves: only what the app calls. */
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

/** Builds popups. */
public final class XPopup {
    private XPopup() {
    }

    public static final class Builder {
        private final Context context;
        private final PopupInfo popupInfo = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        /** Shows the popup below this view. */
        public Builder atView(View view) {
            popupInfo.atView = view;
            return this;
        }

        /** A list of items (with optional icon resources, one per item) that reports the chosen one. */
        public AttachListPopupView asAttachList(String[] items, int[] iconIds, OnSelectListener listener) {
            AttachListPopupView popup = new AttachListPopupView(context)
                    .setStringData(items, iconIds)
                    .setOnSelectListener(listener);
            popup.popupInfo = popupInfo;
            return popup;
        }
    }
}
