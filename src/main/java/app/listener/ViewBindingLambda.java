/*
 * Single-argument handler whose kind picks the job. For every kind except 15, it turns a View into
 * a BoundViewHolder: it asks the supplier held in factory for a fresh LoadMoreItem, binds the view
 * to that item and wraps both. Kind 15 instead resumes the CancellableContinuation held in factory
 * with Unit. The kind must match the factory's runtime type, since each branch casts factory to
 * the single type it expects.
 */
package app.listener;

import android.view.View;

import app.taldadex.OfficialKataSupplier;
import app.taldadex.OfficialLoadAction;
import app.taldadex.RecommendLeelaSupplier;
import app.taldadex.RecommendLoadAction;
import app.taldadex.RecommendWeightSupplier;
import app.taldadex.SaiLoadAction;
import app.taldadex.WeightLoader;
import app.loadmore.LoadMoreItem;
import app.recycler.items.BoundViewHolder;
import app.tasks.DeferredAction;
import app.tasks.KifuListLambda;
import app.ui.DelegateAction;

import kotlin.Unit;

import app.callback.Handler1;

import kotlinx.coroutines.CancellableContinuation;

public final class ViewBindingLambda implements Handler1 {
    /**
     * Selects the branch in invoke; values 0 to 16 have their own cases, and any other value,
     * including a negative one, uses the default DeferredAction branch.
     */
    public final int kind;
    /**
     * Either a supplier of LoadMoreItem objects or, for kind 15, a CancellableContinuation; set
     * once in the constructor and never replaced.
     */
    public final Object factory;

    public ViewBindingLambda(int i, Object obj) {
        this.kind = i;
        this.factory = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                View view = (View) obj;
                // The factory is called on every invocation, so each view gets its own
                // LoadMoreItem rather than sharing one.
                LoadMoreItem loadMoreItem = (LoadMoreItem) ((SwitchSupplier) this.factory).invoke();
                loadMoreItem.bindViews(view);
                // bindViews runs before the holder is built, so the returned holder always wraps
                // an item already attached to this view.
                return new BoundViewHolder(loadMoreItem, view);
            case 1:
                View view2 = (View) obj;
                // Kind 1 is the only branch that expects a KifuListLambda as its factory.
                LoadMoreItem loadMoreItem2 = (LoadMoreItem) ((KifuListLambda) this.factory).invoke();
                loadMoreItem2.bindViews(view2);
                return new BoundViewHolder(loadMoreItem2, view2);
            case 2:
                View view3 = (View) obj;
                // Kinds 0, 2, 3 and 4 follow the same SwitchSupplier path and differ only in which
                // supplier instance was passed to the constructor.
                LoadMoreItem loadMoreItem3 = (LoadMoreItem) ((SwitchSupplier) this.factory).invoke();
                loadMoreItem3.bindViews(view3);
                return new BoundViewHolder(loadMoreItem3, view3);
            case 3:
                View view4 = (View) obj;
                LoadMoreItem loadMoreItem4 = (LoadMoreItem) ((SwitchSupplier) this.factory).invoke();
                loadMoreItem4.bindViews(view4);
                return new BoundViewHolder(loadMoreItem4, view4);
            case 4:
                View view5 = (View) obj;
                LoadMoreItem loadMoreItem5 = (LoadMoreItem) ((SwitchSupplier) this.factory).invoke();
                loadMoreItem5.bindViews(view5);
                return new BoundViewHolder(loadMoreItem5, view5);
            case 5:
                View view6 = (View) obj;
                // Kinds 5, 14 and 16 and the default branch all expect a DeferredAction factory
                // and behave identically.
                LoadMoreItem loadMoreItem6 = (LoadMoreItem) ((DeferredAction) this.factory).invoke();
                loadMoreItem6.bindViews(view6);
                return new BoundViewHolder(loadMoreItem6, view6);
            case 6:
                View view7 = (View) obj;
                LoadMoreItem loadMoreItem7 = (LoadMoreItem) ((DelegateAction) this.factory).invoke();
                loadMoreItem7.bindViews(view7);
                return new BoundViewHolder(loadMoreItem7, view7);
            case 7:
                View view8 = (View) obj;
                LoadMoreItem loadMoreItem8 = (LoadMoreItem) ((OfficialKataSupplier) this.factory).invoke();
                loadMoreItem8.bindViews(view8);
                return new BoundViewHolder(loadMoreItem8, view8);
            case 8:
                View view9 = (View) obj;
                LoadMoreItem loadMoreItem9 = (LoadMoreItem) ((RecommendWeightSupplier) this.factory).invoke();
                loadMoreItem9.bindViews(view9);
                return new BoundViewHolder(loadMoreItem9, view9);
            case 9:
                View view10 = (View) obj;
                LoadMoreItem loadMoreItem10 = (LoadMoreItem) ((WeightLoader) this.factory).invoke();
                loadMoreItem10.bindViews(view10);
                return new BoundViewHolder(loadMoreItem10, view10);
            case 10:
                View view11 = (View) obj;
                LoadMoreItem loadMoreItem11 = (LoadMoreItem) ((RecommendLoadAction) this.factory).invoke();
                loadMoreItem11.bindViews(view11);
                return new BoundViewHolder(loadMoreItem11, view11);
            case 11:
                View view12 = (View) obj;
                LoadMoreItem loadMoreItem12 = (LoadMoreItem) ((OfficialLoadAction) this.factory).invoke();
                loadMoreItem12.bindViews(view12);
                return new BoundViewHolder(loadMoreItem12, view12);
            case 12:
                View view13 = (View) obj;
                LoadMoreItem loadMoreItem13 = (LoadMoreItem) ((SaiLoadAction) this.factory).invoke();
                loadMoreItem13.bindViews(view13);
                return new BoundViewHolder(loadMoreItem13, view13);
            case 13:
                View view14 = (View) obj;
                LoadMoreItem loadMoreItem14 = (LoadMoreItem) ((RecommendLeelaSupplier) this.factory).invoke();
                loadMoreItem14.bindViews(view14);
                return new BoundViewHolder(loadMoreItem14, view14);
            case 14:
                View view15 = (View) obj;
                LoadMoreItem loadMoreItem15 = (LoadMoreItem) ((DeferredAction) this.factory).invoke();
                loadMoreItem15.bindViews(view15);
                return new BoundViewHolder(loadMoreItem15, view15);
            case 15:
                ((CancellableContinuation) this.factory).resumeWith(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 16:
                View view16 = (View) obj;
                LoadMoreItem loadMoreItem16 = (LoadMoreItem) ((DeferredAction) this.factory).invoke();
                loadMoreItem16.bindViews(view16);
                return new BoundViewHolder(loadMoreItem16, view16);
            default:
                View view17 = (View) obj;
                LoadMoreItem loadMoreItem17 = (LoadMoreItem) ((DeferredAction) this.factory).invoke();
                loadMoreItem17.bindViews(view17);
                return new BoundViewHolder(loadMoreItem17, view17);
        }
    }
}
