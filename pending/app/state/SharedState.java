/*
 * Builds one SgfItemHolder at class load, with null names and a date view bound back to itself,
 * and publishes it as settings.
 */
package app.state;

import app.sgf.item.SgfItemHolder;

public abstract class SharedState {
	public static final SgfItemHolder settings;

	static {
		SgfItemHolder h = new SgfItemHolder();
		h.gameName = null;
		h.blackName = null;
		h.whiteName = null;
		h.resultView = new Object();
		h.dateView = new HolderBinding(0, h);
		settings = h;
	}
}
