package prokey;

/** Companion of the cloud licence record GoProKey; it carries no state of its own. */
public final class GoProKeyCompanion {
}
