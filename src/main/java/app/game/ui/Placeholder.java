/*
 * Declares an empty final class with no fields or methods.
 */
package app.game.ui;

public final class Placeholder { }
