/*
 * The two resting states and the two transitions between them.
 */
package app.model;

public enum MotionState {
  Open, Close, Opening, Closing;

  MotionState() {
  }
}
