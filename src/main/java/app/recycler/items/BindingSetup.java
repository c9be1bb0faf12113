/*
 * Collects one RecyclerView's bindings before RecyclerSetup builds its adapter: a configuration
 * block registers item definitions and a data source here, and RecyclerSetup then checks and uses
 * both maps and the source.
 */
package app.recycler.items;

import androidx.recyclerview.widget.RecyclerView;

import app.observable.RecordHolder;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class BindingSetup {
    public final LinkedHashMap viewTypeIds;
    public final LinkedHashMap definitionsByPosition;
    public final RecyclerView recyclerView;
    /**
     * Null until setDataSource is called; RecyclerSetup throws if it is still null after
     * configuration.
     */
    public RecordHolder dataSource;

    public BindingSetup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.viewTypeIds = new LinkedHashMap();
        this.definitionsByPosition = new LinkedHashMap();
    }

    /**
     * Maps key to viewType and viewType to the definition. RecyclerSetup requires both maps to end
     * up the same size, which fails if one viewType is given two keys or a key is registered again
     * with a new viewType.
     */
    public final void registerDefinition(String key, int viewType, RealItemDefinition realItemDefinition) {
        this.viewTypeIds.put(key, Integer.valueOf(viewType));
        this.definitionsByPosition.put(Integer.valueOf(viewType), realItemDefinition);
    }

    public final void setDataSource(RecordHolder observableList) {
        Intrinsics.checkNotNullParameter(observableList, "dataSource");
        this.dataSource = observableList;
    }
}
