package app.observable;

import androidx.lifecycle.MutableLiveData;

import app.tasks.DeferredAction;

/**
 * State of a list's loading footer.
 */
public final class BoardState {
	/**
	 * ManagedFooterList starts busy and loading at false and moveCount at 0.
	 */
	public MutableLiveData busy;
	public MutableLiveData loading;
	public MutableLiveData moveCount;
	public DeferredAction onChange;
}
