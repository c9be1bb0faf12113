/*
 * Exposes the start and inclusive end of a range as Comparable values; IntRange returns boxed
 * ints.
 */
package util.range;

public interface ClosedRange {
  Comparable getEndInclusive();

  Comparable getStart();
}
