package app.prompt;

// The prompt hooks a downloaded patch may provide (PatchLoader maps it to the patch's PromptManager).
public interface PromptApi {
}
