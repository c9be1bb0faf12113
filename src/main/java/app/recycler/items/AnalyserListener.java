package app.recycler.items;

import app.binding.TypeBindings;
import app.callback.Runnable0;
import app.observable.ObservableList;

import kotlin.Unit;

/**
 * Keeps a list's bindings registered only while its RecyclerView is attached. Case 0 (attached)
 * registers the bindings again and redraws the list, since changes made while detached were not
 * reported; case 1 (detached) unregisters them.
 */
public final class AnalyserListener implements Runnable0 {
    public final TypeBindings bindings;
    public final int action;

    public AnalyserListener(TypeBindings bindings, int action) {
        this.bindings = bindings;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        ObservableList list = (ObservableList) bindings.dataSource;
        switch (action) {
            case 0:
                if (list.observers.add(bindings)) {
                    bindings.host.notifyContentChanged();
                }
                break;
            default:
                list.observers.remove(bindings);
                break;
        }
        return Unit.INSTANCE;
    }
}
