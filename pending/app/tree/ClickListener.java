package app.tree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;
import com.bumptech.glide.d_2;
import com.zalbetia.togetherad.csj.native_.view.BaseNativeViewCsj;
import com.zalbetia.togetherad.csj.native_.view.BaseNativeViewCsjFeed;
import com.zalbetia.togetherad.csj.native_.view.NativeViewCsjSimple3;
import com.zalbetia.togetherad.csj.native_.view.NativeViewCsjSimple4;
import com.zalbetia.togetherad.gdt.native_.view.BaseNativeViewGdt;

import app.callback.Handler3;
import app.dialogs.adapter.Checkable;
import app.dialogs.adapter.SingleChoiceAdapter;
import app.dialogs.builder.AlertDialogBuilder;
import app.dialogs.builder.DialogAction;
import app.game.SgfNode2;

import util.LazyFactory;

import dialoghost.DialogButtonHost;

import list.DialogAdapterUtil;

import gallery.PhotoGalleryAdapter;

import parcel.ParcelRuntimeException;

import kotlin.jvm.internal.Intrinsics;

import viewholder.EasyViewHolder;

/**
 * One listener class for several click targets; kind fixes the types expected in target and
 * payload, and a mismatch throws ClassCastException.
 */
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
                // With no node listener registered, the click is ignored.
                NodeClickListener nodeClickListener = treeAdapter.treeView.clickListener;
                if (nodeClickListener != null) {
                    nodeClickListener.onNodeClick(node);
                    break;
                }
                break;
            case 1:
                // Kinds 1 to 5 pass on the target, the string payload and the clicked view.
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
                    // Shifted by the header count so the callback gets an item index; e.g.
                    // position 3 with 1 header gives 2. An unbound holder gives a negative index.
                    int adapterPosition = holder.getAdapterPosition() - galleryAdapter.headers.size();
                    d_2 itemClickCallback = galleryAdapter.itemClickCallback;
                    Intrinsics.checkNotNull(itemClickCallback);
                    Intrinsics.checkNotNullExpressionValue(view, "v");
                    itemClickCallback.n(adapterPosition);
                    break;
                }
                break;
            default:
                // Dialog button: run that button's callbacks, then dismiss if autoDismiss is set.
                DialogButtonHost dialogButtonHost = (DialogActionButtonLayout) obj3;
                DialogAction which = (DialogAction) obj2;
                int layoutConstant = DialogActionButtonLayout.m;
                AlertDialogBuilder dialog = dialogButtonHost.getDialog();
                // Throws at once if the host has no dialog.
                dialog.getClass();
                // Ordinal 0 is positive, 1 negative, 2 neutral; any other throws before any
                // dismissal.
                switch (which.ordinal()) {
                    case 0:
                        LazyFactory.invokeAll(dialog.positiveCallbacks, dialog);
                        RecyclerView.Adapter adapter = DialogAdapterUtil.getRecyclerAdapter(dialog);
                        // For a single-choice list, positive also reports the selection;
                        // selectedIndex -1 means nothing is selected, and nothing is reported.
                        if (adapter instanceof Checkable) {
                            obj = (Checkable) adapter;
                        } else {
                            obj = null;
                        }
                        if (obj != null) {
                            SingleChoiceAdapter singleChoiceAdapter = (SingleChoiceAdapter) obj;
                            int i = singleChoiceAdapter.selectedIndex;
                            if (i > -1) {
                                Handler3 handler3 = singleChoiceAdapter.listener;
                                if (handler3 != null) {
                                    handler3.apply(singleChoiceAdapter.options, Integer.valueOf(i), singleChoiceAdapter.items.get(singleChoiceAdapter.selectedIndex));
                                    break;
                                }
                            }
                        }
                        break;
                    case 1:
                        LazyFactory.invokeAll(dialog.negativeCallbacks, dialog);
                        break;
                    case 2:
                        LazyFactory.invokeAll(dialog.neutralCallbacks, dialog);
                        break;
                    default:
                        throw new ParcelRuntimeException(6);
                }
                // Dismissal always comes after the button's callbacks.
                if (dialog.autoDismiss) {
                    dialog.dismiss();
                    break;
                }
                break;
        }
    }
}
