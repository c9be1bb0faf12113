package app.files;

import com.google.android.gms.internal.play_billing.d3;

import java.io.File;

/**
 * Adds no behavior of its own; it only passes all three arguments to the d3 constructor.
 */
public final class FilePair extends d3 {
    public FilePair(File absFile, File relToFolder, String name) {
        super(absFile, relToFolder, name);
    }
}
