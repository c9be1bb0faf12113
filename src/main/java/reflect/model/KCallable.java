/*
 * Describes a reflected callable: it can be called with positional arguments or a parameter map,
 * and it exposes its parameters, return type, visibility and modality.
 */
package reflect.model;

import java.util.List;
import java.util.Map;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KVisibility;

public interface KCallable extends KAnnotatedElement {

    Object call(Object... args);

    Object callBy(Map arguments);

    List getParameters();

    KType getReturnType();

    List getTypeParameters();

    KVisibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();
}
