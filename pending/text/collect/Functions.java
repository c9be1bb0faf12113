/*
 * Holds one shared kind 0 MultiFunction, which returns a new IdentityHashMap on each call.
 */
package text.collect;

public abstract class Functions
{
  public static final MultiFunction identityMapFunction = new MultiFunction(0);
}
