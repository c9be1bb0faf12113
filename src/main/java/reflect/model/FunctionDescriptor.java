/*
 * Adds Kotlin function modifier flags to KCallable and makes it a kotlin.Function.
 */
package reflect.model;

import kotlin.Function;

public interface FunctionDescriptor extends KCallable, Function {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
