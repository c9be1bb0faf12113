/*
 * Turns LiveData change notifications into refreshes of a load-more row. LoadMoreHolder builds
 * three instances, one for each BoardState field it watches. Each change re-renders the holder
 * from the state it holds at that moment.
 */
package app.loadmore;

import androidx.lifecycle.Observer;

import app.observable.BoardState;

import kotlin.jvm.functions.Function1;

public final class ChangeDispatcher implements Observer {
	public final int kind;
	public final Object target;

	public ChangeDispatcher(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onChanged(Object value) {
		// Kinds 0..2 refresh the load-more holder; any other kind forwards the value to the target
		switch (this.kind) {
			case 0:
				LoadMoreHolder holder = (LoadMoreHolder) this.target;
				((Boolean) value).booleanValue();
				BoardState boardState = holder.data;
				// Until bindData has stored a state, a change notification draws nothing.
				if (boardState != null) {
					holder.updateViews(boardState);
					break;
				}
				break;
			case 1:
				holder = (LoadMoreHolder) this.target;
				((Boolean) value).booleanValue();
				boardState = holder.data;
				if (boardState != null) {
					holder.updateViews(boardState);
					break;
				}
				break;
			case 2:
				holder = (LoadMoreHolder) this.target;
				((Integer) value).intValue();
				boardState = holder.data;
				if (boardState != null) {
					holder.updateViews(boardState);
					break;
				}
				break;
			default:
				((Function1) this.target).invoke(value);
				break;
		}
	}
}
