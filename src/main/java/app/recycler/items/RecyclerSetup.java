/*
 * Wires a RecyclerView to a data source in one call. The caller's block fills a fresh
 * BindingSetup, which is then validated. An adapter chosen by the source's type is joined to the
 * source through a TypeBindings that is added to the list's observers. Two attach-state listeners
 * built on that TypeBindings are added last.
 */
package app.recycler.items;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TypeBindings;
import app.board.view.BaseDataSourceAdapter;
import app.board.view.BoardScrollController;
import app.board.view.DataSourceAdapter;
import app.callback.Handler1;
import app.observable.FooterHost;
import app.observable.ManagedFooterList;
import app.observable.ObservableList;
import app.observable.RecordHolder;

import aa.AttachStateListener;

import java.util.Map;

public abstract class RecyclerSetup {
    public static final void bindRecyclerView(RecyclerView recyclerView, kotlin.jvm.functions.Function1 handler1) {
        BindingSetup bindingSetup = new BindingSetup(recyclerView);
        // The configuration block runs first, so its registrations and data source are all that
        // the checks below see.
        handler1.invoke(bindingSetup);

        // A LinearLayoutManager is installed only when the view has no layout manager.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }

        Map map = bindingSetup.viewTypeIds;
        if (map.isEmpty()) {
            throw new IllegalStateException("No bindings defined.");
        }

        Map map2 = bindingSetup.definitionsByPosition;
        // The sizes differ when registrations reuse a viewType or register a key again with a new
        // one.
        if (map2.size() != map.size()) {
            throw new IllegalStateException("Something is very wrong - binding maps don't have matching sizes.");
        }

        RecordHolder observableList = bindingSetup.dataSource;
        if (observableList == null) {
            throw new IllegalStateException("Must set a data source.");
        }

        BaseDataSourceAdapter adapter;
        // ManagedFooterList is tested before FooterHost, so a source that is both gets a
        // BoardScrollController; a plain source gets a BaseDataSourceAdapter.
        if (!(observableList instanceof ManagedFooterList)) {
            if ((observableList instanceof FooterHost)) {
                adapter = new DataSourceAdapter(recyclerView);
            } else {
                adapter = new BaseDataSourceAdapter();
            }
        } else {
            adapter = new BoardScrollController(recyclerView);
        }

        TypeBindings typeBindings = new TypeBindings(adapter, map, map2, observableList);

        // The source must also be an ObservableList; any other RecordHolder throws
        // ClassCastException here.
        ObservableList list = (ObservableList) observableList;
        adapter.notifyDataSetChanged();
        ((ObservableList) observableList).items.isEmpty();

        // TypeBindings joins the list's observers before the adapter is set on the view.
        list.observers.add(typeBindings);

        recyclerView.setAdapter(adapter);

        // AnalyserListener kinds 0 and 1 share the same TypeBindings, each wrapped in its own
        // AttachStateListener (kinds 1 and 2).
        AnalyserListener firstCallback = new AnalyserListener(typeBindings, 0);
        recyclerView.addOnAttachStateChangeListener(new AttachStateListener(1, firstCallback));

        AnalyserListener secondCallback = new AnalyserListener(typeBindings, 1);
        recyclerView.addOnAttachStateChangeListener(new AttachStateListener(2, secondCallback));
    }
}
