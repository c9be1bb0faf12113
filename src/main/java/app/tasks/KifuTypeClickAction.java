/*
 * Handles a click or setup call for a KifuTypeActivity, with the mode choosing the response. Modes
 * 0 and 1 finish the activity. Mode 2 toggles cloud backup from an image view's selected state and
 * saves the setting. Any other mode registers a String item definition on a recycler setup. Each
 * mode casts the argument to its own view or setup type.
 */
package app.tasks;

import android.widget.ImageView;
import android.widget.TextView;

import app.listener.ActionHandler;
import app.listener.SwitchSupplier;
import app.listener.ViewBindingLambda;
import app.loadmore.LoadMoreItem;
import app.prefs.MainThreadToast;
import app.prefs.PreferenceUtil;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;
import app.ui.ConfigProvider;

import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.kifu.KifuTypeActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import kotlin.Unit;

public final class KifuTypeClickAction implements Function1 {
    public final int mode;
    public final KifuTypeActivity activity;

    public KifuTypeClickAction(KifuTypeActivity activity, final int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object el) {
        final int mode = this.mode;
        Unit u = Unit.INSTANCE;
        KifuTypeActivity activity = this.activity;
        switch (mode) {
            case 0: {
                ImageView backButton = (ImageView) el;
                activity.finish();
                return u;
            }
            case 1: {
                // Mode 1 behaves the same as mode 0: the activity finishes.
                TextView manualSyncButton = (TextView) el;
                activity.finish();
                return u;
            }
            case 2: {
                ImageView kifuTypeEdit = (ImageView) el;
                // Selected means backup is on. Turning it off first asks for confirmation, with a
                // DeferredAction on the view as the OK action. Turning it on happens at once, with
                // a toast.
                if (kifuTypeEdit.isSelected()) {
                    DeferredAction deferredAction = new DeferredAction(0, kifuTypeEdit);
                    activity.showOkCancelDialog(R.string.cloud_backup_off, new ConfigProvider(20), deferredAction);
                } else {
                    MainThreadToast.showToastRes(R.string.cloud_backup_on);
                    kifuTypeEdit.setSelected(true);
                }
                // The preference is written from the view's selection after either branch, so
                // enabling backup is persisted immediately; the dialog's OK stores it turned off.
                PreferenceUtil.putBoolean("KEY_CLOUD_BACKUP", kifuTypeEdit.isSelected());
                return u;
            }
            default: {
                BindingSetup recyclerView = (BindingSetup) el;
                Intrinsics.checkNotNullParameter(recyclerView, "$this$setup");
                // The activity's scope becomes the data source that the recycler draws from.
                recyclerView.setDataSource(activity.scope);

                SwitchSupplier renderer = new SwitchSupplier(1);
                // The layout id comes from the LoadMoreItem the supplier returns, and that same
                // supplier is handed to the binding lambda that renders each item.
                var layout = ((LoadMoreItem)renderer.invoke()).getLayoutRes();

                RealItemDefinition def = new RealItemDefinition(recyclerView, String.class);
                // BindAction.ALTERNATE binds each item's data at its position, in the same way as
                // DEFAULT.
                def.setBinding(new ViewBindingLambda(2, renderer), BindAction.ALTERNATE);
                ActionHandler block = new ActionHandler(3, activity);
                // Verifies that the handler can be used as a three-argument function before it
                // becomes the empty-state block.
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 3);
                def.emptyBlock = block;
                // The definition is registered under its item class name with the layout above, so
                // it must be fully configured before this call.
                recyclerView.registerDefinition(def.itemClassName, layout, def);
                return u;
            }
        }
    }
}
