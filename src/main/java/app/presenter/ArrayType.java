/*
 * Describes one of two primitive array kinds by its type number and gives that kind's length,
 * per-element byte size and pool name. Length times element size gives bytes, so an int array of
 * length 10 takes 40.
 */
package app.presenter;

public final class ArrayType {
    // 0: byte arrays, otherwise int arrays
    public final int type;

    public ArrayType(int i) {
        this.type = i;
    }

    /**
     * An array of the other kind fails the cast with ClassCastException.
     */
    public final int sizeOf(Object array) {
        switch (this.type) {
            case 0:
                return ((byte[]) array).length;
            default:
                return ((int[]) array).length;
        }
    }

    public final int getElementSize() {
        switch (this.type) {
            case 0:
                return 1;
            default:
                return 4;
        }
    }

    public final String getPoolName() {
        switch (this.type) {
            case 0:
                return "ByteArrayPool";
            default:
                return "IntegerArrayPool";
        }
    }
}
