/*
 * A Handler1 for OfficialWeightFragment2 whose invoke does one of three jobs, chosen by the index
 * fixed at construction. Index 0 binds the recycler to weightStore with a load-more item type.
 * Index 1 posts a fetched list to the UI thread unless the fragment is destroyed. Any other index
 * deletes the object built from a weight's work path and reports the weight through
 * onWeightUpdated.
 */
package app.taldadex;

import androidx.constraintlayout.motion.widget.TransitionTask;

import app.base.BaseFragment;
import app.listener.ViewBindingLambda;
import app.loadmore.LoadMoreItem;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;

import cn.garlavik.aq.module.weight.EngineWeight;

import com.bumptech.glide.d_2;

import kotlin.Unit;
import app.callback.Handler1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class WeightActionHandler implements Handler1 {
    public final int handlerIndex;
    public final OfficialWeightFragment2 fragment;

    public WeightActionHandler(final OfficialWeightFragment2 fragment, final int handlerIndex) {
        this.handlerIndex = handlerIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(final Object arg) {
        // Only used by index 0, where it holds the layout resource that becomes the item type key.
        int type = 0;
        switch (this.handlerIndex) {
            case 0 -> {
                final BindingSetup bindingSetup = (BindingSetup) arg;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                final OfficialWeightFragment2 frag = this.fragment;
                bindingSetup.setDataSource(frag.weightStore);
                final WeightLoader itemFactory = new WeightLoader(frag, 1);
                // WeightLoader index 1 returns a new EngineWeightViewHolder. It is invoked here
                // only to read its layout resource; the loader itself is then handed to the
                // binding lambda.
                final LoadMoreItem loadMoreSpec = (LoadMoreItem) itemFactory.invoke();
                type = loadMoreSpec.getLayoutRes();
                final RealItemDefinition definition = new RealItemDefinition(bindingSetup, EngineWeight.class);
                definition.setBinding(new ViewBindingLambda(9, itemFactory), WeightBinder.BIND_MODE_2);
                bindingSetup.registerDefinition(definition.itemClassName, type, definition);
            }
            case 1 -> {
                final List downloadList = (List) arg;
                Intrinsics.checkNotNullParameter(downloadList, "list");
                final BaseFragment host = this.fragment;
                // A destroyed fragment's list is dropped; otherwise it is posted to the UI thread.
                if (!host.destroyed) {
                    host.getBaseActivity().runOnUiThread(new TransitionTask(15, host, downloadList));
                }
                return Unit.INSTANCE;
            }
            // Reached with index 2, the index WeightLoader gives the handler of every view holder
            // it builds.
            default -> {
                final EngineWeight weightData = (EngineWeight) arg;
                Intrinsics.checkNotNullParameter(weightData, "it");
                // The file is deleted before the fragment is notified, so the update happens after
                // the deletion.
                d_2.a(weightData.getWorkPath()).delete();
                this.fragment.onWeightUpdated(weightData);
            }
        }
        return Unit.INSTANCE;
    }
}
