/*
 * Static file helpers over java.io: copying a file, a raw resource or zip entries all ends in a
 * byte copy with an 8192-byte buffer. writeStreamToFile is the shared sink that copyFile and
 * copyRawResource hand their input streams to, and it closes them. unzip checks every entry path
 * against the target directory through resolveEntryFile before writing it. The other helpers
 * create, test, rename and delete paths, and report failure through boolean results or by
 * returning early rather than by throwing.
 */
package app.file;

import android.content.Context;
import android.text.TextUtils;

import app.forecast.AppUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class FileUtils {
    /**
     * Matches any single backslash, slash, colon, asterisk, question mark, double quote, angle
     * bracket or pipe character.
     */
    public static final Pattern ILLEGAL_FILENAME_PATTERN;

    static {
        Pattern compile = Pattern.compile("[\\\\/:*?\"<>|]");
        ILLEGAL_FILENAME_PATTERN = compile;
    }

    public static void prepareDirectory(File dir) {
        if (!dir.isDirectory()) {
            // The mkdirs result is ignored, so callers must check the directory themselves if
            // creation can fail.
            dir.mkdirs();
        }
    }

    public static boolean fileExists(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        return new File(filePath).exists();
    }

    public static void copyFile(File file, File file2) {
        // Returns silently when both sides are the same File, or the source is missing or not a
        // regular file.
        if (file.equals(file2) || !file.exists() || !file.isFile()) {
            return;
        }
        // An existing target is deleted first; if that delete fails nothing is copied.
        if (file2.exists() && !file2.delete()) {
            return;
        }
        File parentFile = file2.getParentFile();
        // The parent must already be a directory or be creatable; a target with no parent path is
        // never written.
        if (parentFile != null && (parentFile.exists() ? parentFile.isDirectory() : parentFile.mkdirs())) {
            try {
                writeStreamToFile(file2, new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拷贝App内部某个文件夹下的资源文件到指定文件
     */
    public static void copyRawResource(Context context, int rid, String dstPath) {
        File file = new File(dstPath);
        InputStream inputStream = new BufferedInputStream(context.getResources().openRawResource(rid));
        // The boolean from writeStreamToFile is discarded, so a failed copy is only visible
        // through its printed stack trace.
        writeStreamToFile(file, inputStream);
    }

    public static boolean renameFile(String oldPath, String newPath) {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)) {
            return false;
        }
        File file = new File(oldPath);
        // Zero-length files are never renamed and give false, just like missing paths or
        // directories.
        if (file.exists() && file.isFile() && file.length() > 0) {
            return file.renameTo(new File(newPath));
        }
        return false;
    }

    /**
     * A missing path counts as success, while an existing plain file is left in place and gives
     * false; only directories are removed, depth first.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (!file.isDirectory()) {
            return false;
        }
        File[] listFiles = file.listFiles();
        if (listFiles != null && listFiles.length != 0) {
            for (File file2 : listFiles) {
                if (file2.isFile()) {
                    // Stops at the first child that cannot be removed, so earlier children stay
                    // deleted and the directory itself remains.
                    if (!file2.delete()) {
                        return false;
                    }
                } else if (file2.isDirectory() && !deleteRecursively(file2)) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    public static boolean writeStreamToFile(File file, InputStream inputStream) {
        BufferedOutputStream bufferedOutputStream = null;
        try {
            // FileOutputStream truncates an existing file, so the target is overwritten, never
            // appended to.
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            kotlin.io.ByteStreamsKt.copyTo(inputStream, bufferedOutputStream, 8192);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed on success and on failure, so the caller gives up the input
            // stream once it is passed in.
            AppUtils.closeQuietly(inputStream);
            if (bufferedOutputStream != null) {
                AppUtils.closeQuietly(bufferedOutputStream);
            }
        }
    }

    /**
     * 解压 zip 文件到目标目录
     *
     * @param sourceFile        zip 文件路径
     * @param destinationFolder 目标目录路径
     * @return 是否成功解压
     */
    public static boolean unzip(String sourceFile, String destinationFolder) {
        // Runs mkdirs before the zip is opened, so the target directory can remain even when
        // opening the archive then fails.
        File destDir = new File(destinationFolder);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        try (ZipFile zipFile = new ZipFile(sourceFile)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // The sequence steps are lazy: resolving, directory creation and filtering happen per
            // entry only as the loop below pulls it.
            Sequence<? extends ZipEntry> entrySequence = SequencesKt.asSequence(CollectionsKt.iterator(entries));
            Sequence<Pair<ZipEntry, File>> extracted = SequencesKt.map(entrySequence,
                    entry -> new Pair<ZipEntry, File>(entry, resolveEntryFile(destDir, entry)));
            // Directory entries are created here, files get their parent directories
            extracted = SequencesKt.map(extracted, pair -> {
                File target = pair.getSecond();
                if (pair.getFirst().isDirectory()) {
                    target.mkdirs();
                } else {
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                }
                return pair;
            });
            Sequence<Pair<ZipEntry, File>> filteredValid = SequencesKt.filter(extracted,
                    pair -> !pair.getFirst().isDirectory());

            Iterator<Pair<ZipEntry, File>> iterator = filteredValid.iterator();
            while (iterator.hasNext()) {
                Pair<ZipEntry, File> pair = iterator.next();
                ZipEntry entry = pair.getFirst();
                File outFile = pair.getSecond();

                // Files are written in archive order; an entry that fails throws out of the loop
                // and leaves earlier files on disk.
                try (InputStream in = zipFile.getInputStream(entry);
                     FileOutputStream out = new FileOutputStream(outFile)) {
                    kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Compares canonical paths so "../" segments are resolved first; e.g. base /data/out accepts
     * /data/out/a.txt but rejects /data/out2/a.txt, because the separator is appended to the
     * prefix.
     */
    private static File resolveEntryFile(File destDir, ZipEntry entry) {
        File target = new File(destDir, entry.getName());
        try {
            String basePath = destDir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
                throw new IllegalArgumentException("Zip entry is outside of the target directory: " + entry.getName());
            }
        } catch (IOException e) {
            // The IOException is rethrown unchecked so it can pass through the sequence lambdas to
            // the catch in unzip.
            throw new IllegalStateException(e);
        }
        return target;
    }

}
