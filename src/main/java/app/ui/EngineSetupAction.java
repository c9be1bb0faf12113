package app.ui;

import android.widget.TextView;

import app.base.BaseActivity;
import app.callback.Handler1;
import app.listener.ViewBindingLambda;
import app.loadmore.LoadMoreItem;
import app.observable.ObservableList;
import app.prefs.ResourceUtils;
import app.recycler.items.BindingSetup;
import app.recycler.items.RealItemDefinition;
import app.tasks.DeferredAction;

import cn.garlavik.aq.core.engine.kata.local.LocalKataConfig;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.common.Engine;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.jvm.internal.TypeIntrinsics;

public final class EngineSetupAction implements Handler1 {
    public final int $kind;
    public final BaseActivity activity;
    public final ObjectRef engineHolder;
    public final BooleanRef callback;
    public final ObservableList store;

    public EngineSetupAction(BooleanRef flagHolder, ObjectRef objectRef, BaseActivity baseActivity, ObservableList observableList) {
        this.$kind = 3;
        this.activity = baseActivity;
        this.engineHolder = objectRef;
        this.callback = flagHolder;
        this.store = observableList;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.$kind;
        ObjectRef objectRef = this.engineHolder;
        BooleanRef flagHolder = this.callback;
        ObservableList observableList = this.store;
        Unit unit = Unit.INSTANCE;
        BaseActivity baseActivity = this.activity;
        switch (kind) {
            case 0: {
                TextView textView = (TextView) obj;
                LocalKataConfig localKataConfig = new LocalKataConfig();
                localKataConfig.mEngine = 1;
                EngineManager engineManager = EngineManager.INSTANCE;
                Engine engine = new Engine(localKataConfig, EngineManager.engineName(3), false, System.currentTimeMillis());
                EngineManager.showEditEngineDialog(baseActivity, engine, new EngineSwitchHandler(flagHolder, objectRef, observableList, 2));
                return unit;
            }
            case 1: {
                Engine engine = (Engine) obj;
                Intrinsics.checkNotNullParameter(engine, "it");
                ObservableList engineList = this.store;
                int indexOf = engineList.indexOf(engine);
                if (indexOf >= 0) {
                    EngineManager engineManager = EngineManager.INSTANCE;
                    BooleanRef changedFlag = this.callback;
                    ObjectRef selectedRef = objectRef;
                    EngineManager.showEditEngineDialog(baseActivity, engine, new EngineChangeListener(changedFlag, selectedRef, engine, engineList, indexOf));
                }
                return unit;
            }
            case 2: {
                Engine engine = (Engine) obj;
                Intrinsics.checkNotNullParameter(engine, "it");
                ObservableList engineList = this.store;
                if (engineList.items.size() > 1) {
                    BooleanRef changedFlag = this.callback;
                    ObjectRef selectedRef = objectRef;
                    BaseActivity.showConfirmDialogFor(baseActivity, ResourceUtils.getFormattedString(R.string.dialog_do_you_delete_message, engine.getName()), new DeferredAction(4, new DelegateAction(changedFlag, selectedRef, engine, engineList, 1)));
                }
                return unit;
            }
            case 3: {
                TextView textView = (TextView) obj;
                EngineManager engineManager = EngineManager.INSTANCE;
                EngineManager.showEditEngineDialog(baseActivity, (Engine) objectRef.element, new EngineSwitchHandler(flagHolder, observableList, objectRef));
                return unit;
            }
            case 4: {
                TextView textView = (TextView) obj;
                EngineManager engineManager = EngineManager.INSTANCE;
                EngineManager.showRemoteEngineDialog(6, baseActivity, new EngineEditAction(flagHolder, objectRef, observableList, 2), new EngineSwitchHandler(flagHolder, objectRef, observableList, 4));
                return unit;
            }
            case 5: {
                TextView textView = (TextView) obj;
                EngineManager engineManager = EngineManager.INSTANCE;
                EngineManager.showRemoteEngineDialog(8, baseActivity, new EngineEditAction(flagHolder, objectRef, observableList, 0), new EngineSwitchHandler(flagHolder, objectRef, observableList, 0));
                return unit;
            }
            case 6: {
                TextView textView = (TextView) obj;
                EngineManager engineManager = EngineManager.INSTANCE;
                EngineManager.showRemoteEngineDialog(7, baseActivity, new EngineEditAction(flagHolder, objectRef, observableList, 1), new EngineSwitchHandler(flagHolder, objectRef, observableList, 1));
                return unit;
            }
            default: {
                BindingSetup bindingSetup = (BindingSetup) obj;
                Intrinsics.checkNotNullParameter(bindingSetup, "$this$setup");
                bindingSetup.dataSource = observableList;
                DelegateAction delegateAction = new DelegateAction(flagHolder, objectRef, baseActivity, observableList);
                int layoutRes = ((LoadMoreItem) delegateAction.invoke()).getLayoutRes();
                RealItemDefinition realItemDefinition = new RealItemDefinition(bindingSetup, Engine.class);
                realItemDefinition.setBinding(new ViewBindingLambda(6, delegateAction), ItemBindAction.INSTANCE);
                ActivityResultAction activityResultAction = new ActivityResultAction(2, objectRef, observableList);
                TypeIntrinsics.beforeCheckcastToFunctionOfArity(activityResultAction, 3);
                realItemDefinition.emptyBlock = activityResultAction;
                bindingSetup.registerDefinition(realItemDefinition.itemClassName, layoutRes, realItemDefinition);
                return unit;
            }
        }
    }

    public EngineSetupAction(BaseActivity baseActivity, BooleanRef flagHolder, ObjectRef objectRef, ObservableList observableList, int i) {
        this.$kind = i;
        this.activity = baseActivity;
        this.callback = flagHolder;
        this.engineHolder = objectRef;
        this.store = observableList;
    }

    public EngineSetupAction(ObservableList observableList, BaseActivity baseActivity, BooleanRef flagHolder, ObjectRef objectRef, int i) {
        this.$kind = i;
        this.store = observableList;
        this.activity = baseActivity;
        this.callback = flagHolder;
        this.engineHolder = objectRef;
    }
}
