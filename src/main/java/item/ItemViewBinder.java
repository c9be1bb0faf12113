package item;

import app.loadmore.LoadMoreItem;

/** A list row that binds its own views: the same contract as {@link LoadMoreItem}. */
public interface ItemViewBinder extends LoadMoreItem {
}
