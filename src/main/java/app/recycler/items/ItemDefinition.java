package app.recycler.items;

/**
 * One registered row kind of a bound RecyclerView (see BindingSetup.registerDefinition);
 * RealItemDefinition is the implementation the adapter works with.
 */
public interface ItemDefinition {
}
