package reflect.model;

/**
 * Joins Classifier and KAnnotated and declares no members of its own.
 */
public interface ReflectElement extends Classifier, KAnnotated {
}
