package app.observable;

/**
 * A data source that a RecyclerView is bound to (see RecyclerSetup.bindRecyclerView). It adds no
 * members; ObservableList is the implementation that reports its changes.
 */
public interface RecordHolder {
}
