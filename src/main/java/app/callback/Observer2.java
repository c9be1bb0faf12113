package app.callback;

/**
 * Declares no members of its own beyond what kotlin.Function brings.
 */
public interface Observer2 extends kotlin.Function {}
