/*
 * Holds a binding host, two type maps and a record source, and registers itself with the host when
 * constructed; dispatch hands the host to a caller-supplied listener.
 */
package app.binding;

import app.board.view.BindingHost;
import kotlin.jvm.functions.Function1;
import app.observable.ObservableList;
import app.observable.RecordHolder;

import java.util.Map;

public final class TypeBindings {
    public final BindingHost host;
    public final Map itemTypes;
    public final Map bindingTypes;
    public final RecordHolder dataSource;

    public TypeBindings(BindingHost host, Map itemClassToType, Map bindingsToTypes, RecordHolder dataSource) {
        this.host = host;
        this.itemTypes = itemClassToType;
        this.bindingTypes = bindingsToTypes;
        this.dataSource = dataSource;
        // Runs after every field is assigned, so the host sees a fully populated object.
        host.attach(this);
    }

    public final void dispatch(Function1 listener) {
        listener.invoke(host);
        ((ObservableList) dataSource).items.isEmpty();
    }
}
