/*
 * IllegalArgumentException thrown by the ChessUtils check helpers, with a stack trace that omits
 * ChessUtils' own frames so it starts at the code that passed the bad argument.
 */
package chess;

import java.util.ArrayList;

public final class TrimmedIllegalArgumentException extends IllegalArgumentException {
    public static final String ownerClassName = ChessUtils.class.getName();

    @Override // java.lang.Throwable
    public final synchronized Throwable fillInStackTrace() {
        // Throwable's constructor calls this, so trimming happens at construction. Only frames
        // whose class name equals ChessUtils exactly are removed.
        super.fillInStackTrace();
        StackTraceElement[] stackTrace = getStackTrace();
        ArrayList arrayList = new ArrayList();
        for (StackTraceElement stackTraceElement : stackTrace) {
            if (!stackTraceElement.getClassName().equals(ownerClassName)) {
                arrayList.add(stackTraceElement);
            }
        }
        setStackTrace((StackTraceElement[]) arrayList.toArray(new StackTraceElement[0]));
        return this;
    }

    public TrimmedIllegalArgumentException(String str) {
        super(str);
    }
}
