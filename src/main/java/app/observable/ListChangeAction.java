/*
 * Function run on a ListInvalidator through TypeBindings.dispatch: mode 0 moves the item at index
 * to position 0, any other mode removes it.
 */
package app.observable;

import app.board.view.ListInvalidator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ListChangeAction implements Function1 {
	public final int mode;
	public final int index;

	/**
	 * The first argument is the index and the second the mode; ObservableList passes 0 from
	 * moveToFront and 1 from removeAt.
	 */
	public ListChangeAction(int i, int i2) {
		this.mode = i2;
		this.index = i;
	}

	@Override
	public final Object invoke(Object obj) {
		ListInvalidator listInvalidator = (ListInvalidator)obj;
		switch(mode) {
			case 0:
				Intrinsics.checkNotNullParameter(listInvalidator, "$this$invalidateList");
				listInvalidator.moveItem(this.index, 0);
				break;
			default:
				Intrinsics.checkNotNullParameter(listInvalidator, "$this$invalidateList");
				listInvalidator.removeItem(this.index);
				break;
		}
		return Unit.INSTANCE;
	}
}
