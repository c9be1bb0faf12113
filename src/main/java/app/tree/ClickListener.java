/*
 * A single View.OnClickListener that dispatches on kind. target is the object that handles the
 * click and payload is its argument. Kind 0 reports a move-tree node to the tree view's
 * NodeClickListener. Kinds 1 to 5 pass the string payload and the clicked view to a static method
 * of the target's view class. Kind 6 reports a gallery item position, and any other kind forwards
 * a dialog button press. target and payload are cast according to kind, so a mismatched pair
 * throws ClassCastException only when the click happens.
 */
package app.tree;

import android.view.View;



import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;
import com.bumptech.glide.d_2;
import com.zalbetia.togetherad.csj.native_.view.BaseNativeViewCsj;
import com.zalbetia.togetherad.csj.native_.view.BaseNativeViewCsjFeed;
import com.zalbetia.togetherad.csj.native_.view.NativeViewCsjSimple3;
import com.zalbetia.togetherad.csj.native_.view.NativeViewCsjSimple4;
import com.zalbetia.togetherad.gdt.native_.view.BaseNativeViewGdt;




import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import app.game.SgfNode2;







import gallery.PhotoGalleryAdapter;


import kotlin.jvm.internal.Intrinsics;

import viewholder.EasyViewHolder;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        Object obj;
        Object obj2 = this.payload;
        Object obj3 = this.target;
        // kind selects which click handler this listener stands for
        switch (this.kind) {
            case 0:
                MoveTreeAdapter treeAdapter = (MoveTreeAdapter) obj3;
                SgfNode2 node = (SgfNode2) obj2;
                NodeClickListener nodeClickListener = treeAdapter.treeView.mClickListener;
                // With no listener set on the tree view, the click is ignored.
                if (nodeClickListener != null) {
                    nodeClickListener.onNodeClick(node);
                    break;
                }
                break;
            case 1:
                BaseNativeViewCsj.b((BaseNativeViewCsj) obj3, (String) obj2, view);
                break;
            case 2:
                BaseNativeViewCsjFeed.a((BaseNativeViewCsjFeed) obj3, (String) obj2, view);
                break;
            case 3:
                NativeViewCsjSimple3.c((NativeViewCsjSimple3) obj3, (String) obj2, view);
                break;
            case 4:
                NativeViewCsjSimple4.c((NativeViewCsjSimple4) obj3, (String) obj2, view);
                break;
            case 5:
                BaseNativeViewGdt.e((BaseNativeViewGdt) obj3, (String) obj2, view);
                break;
            case 6:
                PhotoGalleryAdapter galleryAdapter = (PhotoGalleryAdapter) obj3;
                EasyViewHolder holder = (EasyViewHolder) obj2;
                if (galleryAdapter.itemClickCallback != null) {
                    // Header rows are subtracted from the position. With 2 headers, a holder at
                    // adapter position 5 reports 3.
                    int adapterPosition = holder.getAdapterPosition() - galleryAdapter.headers.size();
                    d_2 itemClickCallback = galleryAdapter.itemClickCallback;
                    Intrinsics.checkNotNull(itemClickCallback);
                    Intrinsics.checkNotNullExpressionValue(view, "v");
                    itemClickCallback.n(adapterPosition);
                    break;
                }
                break;
            default:
                // Dialog button: the dialog runs that button's callbacks (positive also reports a
                // single-choice list's selection through its adapter), then dismisses itself if
                // autoDismiss is set.
                DialogActionButtonLayout buttonLayout = (DialogActionButtonLayout) obj3;
                WhichButton which = (WhichButton) obj2;
                MaterialDialog dialog = buttonLayout.getDialog();
                dialog.onActionButtonClicked$core(which);
                break;
        }
    }
}
