// File filters of the choosers, picked by kind: 10 keeps the folders the app may write into.
package app.filter;

import java.io.File;

import kotlin.jvm.functions.Function1;

public final class FilePredicate implements Function1<File, Boolean> {
    public final int kind;

    public FilePredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean invoke(File file) {
        switch (kind) {
            case 10:
                return file.isDirectory() && file.canWrite();
            default:
                throw new IllegalArgumentException("FilePredicate kind " + kind);
        }
    }
}
