/*
 * Adds header and footer lists around ObservableList's items in one adapter position order:
 * headers, then items, then footers. With 2 headers and 3 items, positions 0–1 are headers, 2–4
 * items and 5 onward footers; the lookup methods convert between those positions and the three
 * lists.
 */
package app.observable;

import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TypeBindings;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** 
 * Observable list with header and footer items around its content.
 */
public class FooterObservableList extends ObservableList implements FooterHost {
	public final ArrayList headers = new ArrayList();
	public final ArrayList footers = new ArrayList();

	/**
	 * Initializes with content.
	 *
	 * @param items Contents
	 */
	public FooterObservableList(List items) {
		super(items);
	}

	/**
	 * Positions sent to hosts are relative to the first item: a header maps to its index minus the
	 * header count (header 0 of 2 gives -2), a footer to items.size() plus its footer index, an
	 * item to its own index.
	 */
	@Override
	public final void refresh(Object obj) {
		Intrinsics.checkNotNullParameter(obj, "item");
		ArrayList headers = this.headers;
		int position;
		if (headers.contains(obj)) {
			position = headers.contains(obj) ? headers.indexOf(obj) : -1;
			position -= headers.size();
		} else if (this.footers.contains(obj)) {
			position = indexOfFooter(obj);
			position -= headers.size();
		} else {
			position = indexOf(obj);
		}
		for (TypeBindings bindings : (ArraySet<TypeBindings>) this.observers) {
			bindings.host.notifyContentItemChanged(position);
			((ObservableList) bindings.dataSource).items.isEmpty();
		}
	}

	/**
	 * The new header is last, so the insert is reported at headers.size() - 1, e.g. the third
	 * header at 2.
	 */
	public final void addHeader(Object obj) {
		ArrayList headers = this.headers;
		headers.add(obj);
		for (TypeBindings bindings : (ArraySet<TypeBindings>) this.observers) {
			RecyclerView.Adapter adapter = bindings.host;
			adapter.notifyItemInserted(headers.size() - 1);
			((ObservableList) bindings.dataSource).items.isEmpty();
		}
	}

	/**
	 * i is an adapter position: with 2 headers and 3 items, i = 5 gives footers[0]; a position
	 * before the footers gives a negative index and throws.
	 */
	public final Object getFooter(int i) {
		int headerCount = headers.size();
		int index = (i - headerCount) - this.items.size();
		return footers.get(index);
	}

	public final int indexOfFooter(Object obj) {
		Intrinsics.checkNotNullParameter(obj, "footer");
		ArrayList footers = this.footers;
		if (!footers.contains(obj)) {
			return -1;
		}
		int size = headers.size();
		return items.size() + size + footers.indexOf(obj);
	}

	public final boolean isFooterPosition(int i) {
		return i >= headers.size() + this.items.size();
	}

	public final boolean isHeaderPosition(int i) {
		return i < headers.size();
	}
}
