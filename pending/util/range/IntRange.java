/*
 * Integer range on top of a Kotlin IntProgression, compared and hashed by its start and inclusive
 * end only, with the step ignored. Every empty range counts as equal to every other, which the
 * fixed hash of -1 keeps consistent.
 */
package util.range;

import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression implements ClosedRange {
  /**
   * Start 1 above end 0 makes this range empty.
   */
  public static final IntRange EMPTY = new IntRange(1, 0, 1);

  public IntRange(int start, int endInclusive, int step) {
    super(start, endInclusive, step);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj instanceof IntRange) {
      // Two empty ranges are equal whatever their bounds, for example 1..0 and 5..3.
      if (isEmpty()) {
        if (!((IntRange) obj).isEmpty()) {
          return false;
        }
      } else if (this.start != ((IntRange) obj).start
          || this.endInclusive != ((IntRange) obj).endInclusive) {
        return false;
      }
      return true;
    }
    return false;
  }

  @Override
  public final Comparable getEndInclusive() {
    return this.endInclusive;
  }

  @Override
  public final Comparable getStart() {
    return this.start;
  }

  @Override
  public final int hashCode() {
    if (isEmpty()) {
      return -1;
    }
    // For 2..5 this gives 2 * 31 + 5 = 67.
    return (this.start * 31) + this.endInclusive;
  }

  @Override
  public final boolean isEmpty() {
    return this.start > this.endInclusive;
  }

  @Override
  public final String toString() {
    // The step is not shown, so 1..9 with step 2 also prints "1..9".
    return this.start + ".." + this.endInclusive;
  }
}
