package app.callback;

/**
 * Declares no members of its own beyond what wa.a_2 brings.
 */
public interface SimpleCallable extends wa.a_2 {}
