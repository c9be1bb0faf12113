/*
 * Wraps one of three deferred actions as a zero-argument function, with kind picking how the four
 * untyped slots are cast in invoke. Kind 0 launches a BindTask on the activity. Kind 1 removes an
 * engine from the list and moves the current engine to the first remaining one. Any other kind
 * returns a KifuItemHolder built from the same shared refs. A slot holding the wrong type for its
 * kind fails with ClassCastException only when invoke runs.
 */
package app.ui

import android.widget.CheckBox
import app.base.BaseActivity
import app.analysis.binding.ActionLambda
import app.game.SgfGame
import app.game.SgfNode2
import app.observable.ObservableList
import app.tasks.KifuItemHolder
import cn.garlavik.aq.module.common.Engine
import kotlinx.coroutines.launch
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * The third slot is typed Serializable, so every value passed there must implement it.
 */
class DelegateAction(val first: Any, val second: Any, val third: Serializable, val fourth: Any, val kind: Int) :
    () -> Any {

    /**
     * Reorders the arguments into the kind 2 layout: activity first, list second, engineSwitched
     * third, engineRef fourth.
     */
    constructor(engineSwitched: Ref.BooleanRef, engineRef: Ref.ObjectRef<Engine>, activity: BaseActivity, list: ObservableList) :
            this(activity, list, engineSwitched, engineRef, 2)

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val activity = first as BaseActivity
                val checkBox = second as CheckBox
                val gameDataHolder = third as SgfGame
                val iWebView = fourth as SgfNode2
                activity.launch(block = BindTask(activity, checkBox, gameDataHolder, iWebView, null, 3))
                return Unit
            }
            1 -> {
                val engineSwitched = first as Ref.BooleanRef
                @Suppress("UNCHECKED_CAST")
                val engineRef = second as Ref.ObjectRef<Engine>
                val engineAdded = third as Engine
                val list = fourth as ObservableList
                // Sets the shared flag so holders of the same BooleanRef can see that the engine
                // set changed.
                engineSwitched.element = true
                list.removeItem(engineAdded)
                // The current engine is the one removed: fall back to the first remaining one
                if (engineRef.element == engineAdded) {
                    // If the removal leaves the list empty, the index 0 access throws.
                    engineRef.element = list.items[0] as Engine
                    list.set(0, engineRef.element)
                }
                return Unit
            }
            else -> {
                val list = second as ObservableList
                val activity = first as BaseActivity
                val engineSwitched = third as Ref.BooleanRef
                @Suppress("UNCHECKED_CAST")
                val engineRef = fourth as Ref.ObjectRef<Engine>
                // Unlike the other kinds this returns an object rather than Unit. Both
                // EngineSetupAction instances share engineSwitched and engineRef, so changes they
                // make are seen wherever those refs are held.
                return KifuItemHolder(
                    EngineSetupAction(list, activity, engineSwitched, engineRef, 1),
                    EngineSetupAction(list, activity, engineSwitched, engineRef, 2),
                    ActionLambda(2, engineRef)
                )
            }
        }
    }
}
