package reflect.model;

/**
 * A type reference that carries annotations; no members are declared here.
 */
public interface KType extends KAnnotated {
}
