/*
 * Adds no members to RecordHolder; FooterObservableList and ManagedFooterList implement it.
 */
package app.observable;

public interface FooterHost extends RecordHolder {
}
