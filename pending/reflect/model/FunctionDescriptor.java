package reflect.model;

import functions.FunctionMarker;

/**
 * A callable that also reports function modifiers such as inline and suspend.
 */
public interface FunctionDescriptor extends KCallable, FunctionMarker {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
