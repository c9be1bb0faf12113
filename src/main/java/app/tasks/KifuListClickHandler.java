/*
 * Handles kifu list events for KifuListActivity, chosen by mode, and every branch returns Unit.
 * Modes 0 and 1 close the screen, 2 configures the list binding, and any other mode asks before
 * deleting the kifu it receives.
 */
package app.tasks;

import app.listener.ActionHandler;
import app.listener.ViewBindingLambda;
import app.loadmore.LoadMoreItem;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;
import app.ui.ConfigProvider;
import app.ui.Kifu;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.kifu.KifuListActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

public final class KifuListClickHandler implements Function1 {
    public final int mode;
    public final KifuListActivity activity;

    public KifuListClickHandler(KifuListActivity kifuListActivity, int i) {
        mode = i;
        activity = kifuListActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0: {
                int defaultMode = KifuListActivity.defaultMode;
                activity.finish();
                return Unit.INSTANCE;
            }
            case 1: {
                int defaultMode = KifuListActivity.defaultMode;
                activity.finish();
                return Unit.INSTANCE;
            }

            case 2: {
                BindingSetup bindingSetup = (BindingSetup) obj;
                int defaultMode = KifuListActivity.defaultMode;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                // Items come from the activity's scope. The layout id is read from one throwaway
                // holder made by the same factory that is then handed to the binding lambda.
                bindingSetup.setDataSource(activity.scope);
                KifuListLambda itemFactory = new KifuListLambda(activity, 1);
                int layoutRes = ((LoadMoreItem) itemFactory.invoke()).getLayoutRes();
                RealItemDefinition setup = new RealItemDefinition(bindingSetup, Kifu.class);
                setup.setBinding(new ViewBindingLambda(1, itemFactory), BindAction.DEFAULT);
                ActionHandler emptyHandler = new ActionHandler(2, activity);
                // Checks that the handler is a three-argument function before it is stored as the
                // empty-state block, throwing ClassCastException otherwise.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(emptyHandler, 3);
                setup.emptyBlock = emptyHandler;
                // The definition is registered under the Kifu class name with the layout read
                // above.
                bindingSetup.registerDefinition(setup.itemClassName, layoutRes, setup);
                return Unit.INSTANCE;
            }

            default: {
                Kifu kifu = (Kifu) obj;
                int defaultMode = KifuListActivity.defaultMode;
                Intrinsics.checkNotNullParameter(kifu, "it");
                // Mode 3 is the handler that KifuListLambda gives each kifu row. A DispatchAction
                // holding the activity and the kifu becomes the dialog callback, together with
                // ConfigProvider 20.
                DispatchAction callback = new DispatchAction(0, activity, kifu);
                activity.showOkCancelDialog(R.string.dialog_do_you_delete_it_message, new ConfigProvider(20), callback);
                return Unit.INSTANCE;
            }
        }
    }
}
