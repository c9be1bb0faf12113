/*
 * Key for a pooled array, identified by its length and array class. Equality and hash read only
 * size and arrayClass, so one key object with those fields set matches any array of that class and
 * size. The fields are mutable, and free passes the key back to its factory through offer.
 */
package app.presenter;

public final class ArrayKey implements CacheKey {
    public Class arrayClass;
    public final KeyFactory2 factory;
    public int size;

    public ArrayKey(KeyFactory2 factory) {
        this.factory = factory;
    }

    @Override // app.presenter.CacheKey
    public final void free() {
        this.factory.offer(this);
    }

    @Override
    public final boolean equals(Object that) {
        // Classes are compared by reference, and an object of any other type is never equal.
        if (that instanceof ArrayKey) {
            ArrayKey thisArrayKey = (ArrayKey) that;
            if (this.size == thisArrayKey.size && this.arrayClass == thisArrayKey.arrayClass) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Example: size 16 with a null class gives 496, since a null class adds 0.
        int size = this.size * 31;
        return size + (this.arrayClass != null ? this.arrayClass.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Key{size=" + this.size + "array=" + this.arrayClass + "}";
    }
}
