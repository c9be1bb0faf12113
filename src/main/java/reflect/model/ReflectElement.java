package reflect.model;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

/**
 * Joins KClassifier and KAnnotatedElement and declares no members of its own.
 */
public interface ReflectElement extends KClassifier, KAnnotatedElement {
}
