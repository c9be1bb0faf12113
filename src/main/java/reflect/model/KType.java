/*
 * A reflected type with no members beyond those for annotations.
 */
package reflect.model;

import kotlin.reflect.KAnnotatedElement;

public interface KType extends KAnnotatedElement {
}
