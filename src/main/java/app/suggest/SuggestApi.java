package app.suggest;

// The suggestion hooks a downloaded patch may provide (PatchLoader maps it to the patch's SuggestManager).
public interface SuggestApi {
}
