/*
 * A single Handler1 that carries every action of the task-list screen, chosen by actionId: closing
 * the screen, picking a report file, setting up the grid list, replacing or updating its items,
 * and loading a picked file. Actions reach each other through new instances; for example, the file
 * picker's callback is a handler with id 5, which starts report loading in a coroutine on the
 * activity. Each case casts its argument to the type it expects, so an id paired with the wrong
 * argument type fails with ClassCastException.
 */
package app.hawkeye2;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.tasks.DeferredAction;

import app.listener.ViewBindingLambda;

import app.loadmore.LoadMoreItem;

import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;

import app.ui.DialogHelper;

import cn.garlavik.aq.module.common.report.HawkEyeTask;
import cn.garlavik.aq.module.hawkeye.HawkEyeTasksActivity;


import kotlin.Unit;
import app.callback.Handler1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class HawkEyeActionHandler implements Handler1 {
    public final HawkEyeTasksActivity activity;
    public final int actionId;

    public HawkEyeActionHandler(HawkEyeTasksActivity activity, int i) {
        this.actionId = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        HawkEyeTasksActivity activity = this.activity;
        switch (this.actionId) {
            // Ids 0 and 1 both close the screen, one from an image view and the other from a text
            // view.
            case 0:
                ImageView imageView = (ImageView) obj;
                int defaultFlag = HawkEyeTasksActivity.DEFAULT_FLAG;
                activity.finish();
                return unit;
            case 1:
                TextView textView = (TextView) obj;
                int defaultFlag2 = HawkEyeTasksActivity.DEFAULT_FLAG;
                activity.finish();
                return unit;
            case 2:
                TextView textView2 = (TextView) obj;
                int defaultFlag3 = HawkEyeTasksActivity.DEFAULT_FLAG;
                // The picker gets a fresh handler with id 5, which receives the chosen path as a
                // String.
                DialogHelper.showFilePickerDialog(activity, new HawkEyeActionHandler(activity, 5));
                return unit;
            case 3:
                BindingSetup bindingSetup = (BindingSetup) obj;
                int defaultFlag4 = HawkEyeTasksActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                // The span count is the system screen width divided by 540 px, with a minimum of
                // 2, and orientation 1 is vertical. For example, 1080 px gives 2 and 2200 px gives
                // 4.
                StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(Math.max(2, Resources.getSystem().getDisplayMetrics().widthPixels / 540), 1);
                bindingSetup.recyclerView.setLayoutManager(layoutManager);
                bindingSetup.setDataSource(activity.dataSource);
                DeferredAction viewInflationListener = new DeferredAction(25, activity);
                // The listener is invoked here only to read the row layout id. registerDefinition
                // pairs that id with the HawkEyeTask definition, and HolderBinder fills each row.
                int layoutRes = ((LoadMoreItem) viewInflationListener.invoke()).getLayoutRes();
                RealItemDefinition itemDefinition = new RealItemDefinition(bindingSetup, HawkEyeTask.class);
                itemDefinition.setBinding(new ViewBindingLambda(17, viewInflationListener), HolderBinder.INSTANCE);
                bindingSetup.registerDefinition(itemDefinition.itemClassName, layoutRes, itemDefinition);
                return unit;
            case 4:
                List list = (List) obj;
                int defaultFlag5 = HawkEyeTasksActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(list, "it");
                activity.dataSource.replaceAll(list);
                return unit;
            case 5:
                String str = (String) obj;
                int defaultFlag6 = HawkEyeTasksActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(str, "filePath");
                // The activity serves as the coroutine scope, and LoadReportTask.load runs as the
                // coroutine body with the picked path.
                BuildersKt.launch(activity, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new LoadReportTask(activity, str).load(continuation));
                return unit;
            case 6:
                HawkEyeTask hawkEyeTask = (HawkEyeTask) obj;
                int defaultFlag7 = HawkEyeTasksActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(hawkEyeTask, "it");
                // ObservableList.remove only reports the item's row as changed; it removes nothing.
                activity.dataSource.refresh(hawkEyeTask);
                return unit;
            default:
                HawkEyeTask hawkEyeTask2 = (HawkEyeTask) obj;
                int defaultFlag8 = HawkEyeTasksActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(hawkEyeTask2, "it");
                activity.dataSource.removeItem(hawkEyeTask2);
                return unit;
        }
    }
}
