/*
 * Walks an arithmetic progression from first to last by step, handing out primitive ints. The
 * constructor decides emptiness from the direction of step; nextInt returns the current value and
 * stops when it hits last exactly.
 */
package util.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntRangeIterator extends IntIterator {
  public final int step;
  public final int last;
  public boolean hasMore;
  public int next;

  public IntRangeIterator(int first, int last, int step) {
    this.step = step;
    this.last = last;
    boolean z = true;
    // A positive step needs first <= last; zero or negative needs first >= last. For 5, 1, -2 the
    // iterator is not empty.
    if (step > 0) {
      if (first > last) {
        z = false;
      }
    } else if (first < last) {
      z = false;
    }
    this.hasMore = z;
    // An empty iterator parks at last, so its first nextInt sees last with hasMore false and
    // throws.
    this.next = z ? first : last;
  }

  @Override
  public final boolean hasNext() {
    return this.hasMore;
  }

  @Override
  public final int nextInt() {
    int value = this.next;
    // last must be reachable from first in whole steps: for 1, 7, 3 the values are 1, 4, 7 and
    // then hasMore is false.
    if (value == this.last) {
      if (this.hasMore) {
        this.hasMore = false;
      } else {
        throw new NoSuchElementException();
      }
    } else {
      this.next = this.step + value;
    }
    return value;
  }
}
