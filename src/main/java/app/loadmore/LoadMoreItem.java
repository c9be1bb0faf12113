/*
 * Contract for a load-more row: a layout id, a one-time view binding, then data binding for a
 * position.
 */
package app.loadmore;

import android.view.View;

public interface LoadMoreItem {
	int getLayoutRes();

	void bindViews(View itemView);

	void bindData(int position, Object data);
}
