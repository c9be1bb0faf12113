/*
 * FooterObservableList that starts empty and keeps one footer, a BoardState whose busy and loading
 * start false and moveCount 0. clear, removeItem, removeAt and replaceAll all reset busy to false
 * before delegating; onLoadMore and onRetry are only stored here.
 */
package app.observable;

import androidx.collection.ArraySet;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TypeBindings;
import app.tasks.DeferredAction;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * List with a loading-state footer.
 */
public final class ManagedFooterList extends FooterObservableList implements FooterHost {
	public final BoardState loadingState;
	public final Function1 onLoadMore;
	public final Function1 onRetry;

	public ManagedFooterList(Function1 onLoadMore, Function1 onRetry) {
		super(new ArrayList());
		this.onLoadMore = onLoadMore;
		this.onRetry = onRetry;
		BoardState loadingState = new BoardState();
		DeferredAction onChange = new DeferredAction(26, this);
		loadingState.onChange = onChange;
		loadingState.busy = new MutableLiveData();
		loadingState.loading = new MutableLiveData();
		loadingState.moveCount = new MutableLiveData();
		Boolean boolValue = false;
		((MutableLiveData)loadingState.busy).setValue(boolValue);
		((MutableLiveData)loadingState.loading).setValue(boolValue);
		((MutableLiveData)loadingState.moveCount).setValue(Integer.valueOf(0));
		this.loadingState = loadingState;
		// The indexOfFooter guard keeps the state from being added twice; any binding already
		// present is told of the insert at the footer's adapter position.
		if (indexOfFooter(loadingState) == -1) {
			this.footers.add(loadingState);
			for (TypeBindings bindings : (ArraySet<TypeBindings>) this.observers) {
				RecyclerView.Adapter adapter = bindings.host;
				// headers + items + footers - 1 is the new last footer; with no headers or items
				// and one footer that is 0.
				int adapterPosition = (this.headers.size() + this.items.size()) + this.footers.size() + -1;
				adapter.notifyItemInserted(adapterPosition);
				((ObservableList) bindings.dataSource).items.isEmpty();
			}
		}
	}

	@Override
	public final void clear() {
		BoardState loadingState = this.loadingState;
		Boolean boolValue = false;
		// setValue is called only when busy is not already false (null included), since LiveData
		// notifies its observers on every setValue even when the value is equal.
		if (!Intrinsics.areEqual(((MutableLiveData)loadingState.busy).getValue(), boolValue)) {
			((MutableLiveData)loadingState.busy).setValue(boolValue);
		}
		super.clear();
	}

	@Override
	public final void removeItem(Object itemLoading) {
		Intrinsics.checkNotNullParameter(itemLoading, "item");
		BoardState loadingState = this.loadingState;
		Boolean boolValue = false;
		// Same reset as clear; when the item is found, the base removeItem goes through removeAt,
		// so this check runs again there and finds busy already false.
		if (!Intrinsics.areEqual(((MutableLiveData)loadingState.busy).getValue(), boolValue)) {
			((MutableLiveData)loadingState.busy).setValue(boolValue);
		}
		super.removeItem(itemLoading);
	}

	@Override
	public final void removeAt(int index) {
		BoardState loadingState = this.loadingState;
		Boolean boolValue = false;
		if (!Intrinsics.areEqual(((MutableLiveData)loadingState.busy).getValue(), boolValue)) {
			((MutableLiveData)loadingState.busy).setValue(boolValue);
		}
		super.removeAt(index);
	}

	@Override
	public final void replaceAll(List list) {
		BoardState loadingState = this.loadingState;
		Boolean boolValue = false;
		if (!Intrinsics.areEqual(((MutableLiveData)loadingState.busy).getValue(), boolValue)) {
			((MutableLiveData)loadingState.busy).setValue(boolValue);
		}
		super.replaceAll(list);
	}
}
