package state

/** Emitted before a fetch starts, so collectors can show that loading is under way. */
object LoadingState
