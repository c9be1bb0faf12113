/*
 * Names the four sides of a rectangular area.
 */
package app.model;

public enum Edge {
  Left,
  Right,
  Top,
  Bottom;

  Edge() {
  }
}
