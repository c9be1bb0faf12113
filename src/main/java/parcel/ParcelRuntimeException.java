/*
 * A RuntimeException tagged with an int kind that every constructor sets; the Parcel constructor
 * fixes it at 1 and adds the parcel's position and size to the message.
 */
package parcel;

import android.os.Parcel;

public class ParcelRuntimeException extends RuntimeException {
    public final int kind;

    private final synchronized Throwable self() {
        return this;
    }

    // Kind 2 skips capturing the stack trace.
    @Override
    public Throwable fillInStackTrace() {
        switch (this.kind) {
            case 2:
                self();
                return this;
            default:
                return super.fillInStackTrace();
        }
    }

    public ParcelRuntimeException(String str, Parcel parcel) {
        // For example, message bad tag with the parcel at position 8 of 16 bytes gives bad tag
        // Parcel: pos=8 size=16.
        super(str + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        this.kind = 1;
    }

    public ParcelRuntimeException(int i) {
        super();
        this.kind = i;
    }

    public ParcelRuntimeException(String str, int i) {
        super(str);
        this.kind = i;
    }

    public ParcelRuntimeException(int i, String str, Throwable th) {
        super(str, th);
        this.kind = i;
    }

    public ParcelRuntimeException(int i, Throwable th) {
        super(th);
        this.kind = i;
    }
}
