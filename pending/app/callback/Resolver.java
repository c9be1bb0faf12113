package app.callback;

/**
 * Declares no members of its own beyond what wa.a_2 brings.
 */
public interface Resolver extends wa.a_2 {}
