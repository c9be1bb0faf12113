/*
 * Keeps the list passed to the constructor (stored, not copied) and a set of TypeBindings; each
 * mutator changes items first and then tells every binding, either by calling its host adapter
 * with item indexes or by dispatching a function object such as ListChangeAction. clear, refresh,
 * removeItem, removeAt and replaceAll are open for subclasses to extend.
 */
package app.observable;

import androidx.collection.ArraySet;

import app.binding.TypeBindings;
import app.listener.SgfFileMapper;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * List whose changes are reported to its registered bindings.
 */
public class ObservableList implements RecordHolder {
	public final List items;
	public final ArraySet observers;

	public ObservableList(List list) {
		this.items = list;
		this.observers = new ArraySet();
	}

	/**
	 * The size before adding is the new item's index, e.g. 3 items gives insert position 3.
	 */
	public final void add(Object obj) {
		Intrinsics.checkNotNullParameter(obj, "item");
		List list = this.items;
		int size = list.size();
		list.add(obj);
		for (TypeBindings bindings : (ArraySet<TypeBindings>) this.observers) {
			bindings.host.notifyContentItemInserted(size);
			((ObservableList) bindings.dataSource).items.isEmpty();
		}
	}

	public final void prepend(Object obj) {
		Intrinsics.checkNotNullParameter(obj, "item");
		items.add(0, obj);
		Iterator iterator = this.observers.iterator();
		while (iterator.hasNext()) {
			((TypeBindings) iterator.next()).dispatch(new SgfFileMapper(24));
		}
	}

	/**
	 * null is ignored; with 3 items, adding 2 reports a range starting at 3 with count 2.
	 */
	public final void addAll(List list) {
		if (list != null) {
			List list2 = this.items;
			int size = list2.size();
			list2.addAll(list);
			for (TypeBindings bindings : (ArraySet<TypeBindings>) this.observers) {
				bindings.host.notifyContentItemRangeInserted(size, list.size());
				((ObservableList) bindings.dataSource).items.isEmpty();
			}
		}
	}

	public void clear() {
		items.clear();
		Iterator iterator = this.observers.iterator();
		while (iterator.hasNext()) {
			((TypeBindings) iterator.next()).dispatch(new SgfFileMapper(25));
		}
	}

	public final int indexOf(Object obj) {
		Intrinsics.checkNotNullParameter(obj, "item");
		return items.indexOf(obj);
	}

	/**
	 * An item not in the list notifies nobody.
	 */
	public void refresh(Object obj) {
		Intrinsics.checkNotNullParameter(obj, "item");
		int indexOf = indexOf(obj);
		if (indexOf != -1) {
			for (TypeBindings bindings : (ArraySet<TypeBindings>) this.observers) {
				bindings.host.notifyContentItemChanged(indexOf);
				((ObservableList) bindings.dataSource).items.isEmpty();
			}
		}
	}

	/**
	 * get runs before remove, so a bad index throws before the list changes; i = 0 keeps the order
	 * but is still dispatched.
	 */
	public final void moveToFront(int i) {
		List list = this.items;
		Object remove = list.get(i);
		list.remove(i);
		list.add(0, remove);
		Iterator iterator = this.observers.iterator();
		while (iterator.hasNext()) {
			((TypeBindings) iterator.next()).dispatch(new ListChangeAction(i, 0));
		}
	}

	/**
	 * Only the first equal element is removed, through removeAt so subclass overrides of removeAt
	 * also run; an absent item does nothing.
	 */
	public void removeItem(Object obj) {
		Intrinsics.checkNotNullParameter(obj, "item");
		int indexOf = items.indexOf(obj);
		if (indexOf == -1) {
			return;
		}
		removeAt(indexOf);
	}

	public void removeAt(int i) {
		// i is an int, so List.remove(int) removes by position, not by value.
		items.remove(i);
		Iterator iterator = this.observers.iterator();
		while (iterator.hasNext()) {
			((TypeBindings) iterator.next()).dispatch(new ListChangeAction(i, 1));
		}
	}

	public final void set(int i, Object obj) {
		Intrinsics.checkNotNullParameter(obj, "item");
		items.set(i, obj);
		for (TypeBindings bindings : (ArraySet<TypeBindings>) this.observers) {
			bindings.host.notifyContentItemChanged(i);
			((ObservableList) bindings.dataSource).items.isEmpty();
		}
	}

	/**
	 * null is ignored; otherwise the content is swapped wholesale and hosts get one full data set
	 * change rather than per-item events.
	 */
	public void replaceAll(List list) {
		if (list != null) {
			List list2 = this.items;
			list2.isEmpty();
			list2.clear();
			list2.addAll(list);
			for (TypeBindings bindings : (ArraySet<TypeBindings>) this.observers) {
				bindings.host.notifyDataSetChanged();
				((ObservableList) bindings.dataSource).items.isEmpty();
			}
		}
	}
}
