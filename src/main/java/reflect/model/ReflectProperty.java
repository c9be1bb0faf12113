/*
 * Combines PropertyCallable with Handler1 and adds no members.
 */
package reflect.model;

import app.callback.Handler1;

public interface ReflectProperty extends PropertyCallable, Handler1 {
}
