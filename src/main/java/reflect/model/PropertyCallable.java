/*
 * A callable for properties that adds no members to KCallable.
 */
package reflect.model;

public interface PropertyCallable extends KCallable {
}
