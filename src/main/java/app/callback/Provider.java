package app.callback;

/**
 * Declares no members of its own beyond what kotlin.Function brings.
 */
public interface Provider extends kotlin.Function {}
