/*
 * Static file helpers: recursive deletion, a charset guess from leading bytes, zip extraction into
 * a folder, and a name check. deleteFile hands directories to deleteDirectory, which recurses
 * depth-first and stops at the first failure. detectCharset and unzip catch exceptions and return
 * a default charset or false.
 */
package cn.garlavik.lib.base.util

import cn.garlavik.aq.module.common.PathValidator
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipFile

object FileUtil {

    /**
     * 删除文件和目录
     *
     * @param file 文件或目录
     * @return 是否删除成功
     */
    @JvmStatic
    fun deleteFile(file: File?): Boolean {
        if (file == null) {
            return false
        }

        // A missing path counts as deleted and returns true. An existing path that is neither a
        // directory nor a regular file returns false.
        return when {
            file.isDirectory -> deleteDirectory(file)
            else -> !file.exists() || (file.isFile && file.delete())
        }
    }

    @JvmStatic
    fun detectCharset(file: File): String {
        // This is returned when no rule below matches, when the file is empty, or when reading
        // throws.
        var charset: String = "GBK"
        val first3Bytes = ByteArray(3)
        val fileInputStream = FileInputStream(file)
        return try {
            BufferedInputStream(fileInputStream).use { bufferedInputStream ->
                bufferedInputStream.mark(0)
                var read = bufferedInputStream.read(first3Bytes, 0, 3)

                if (read != -1) {
                    charset = when {
                        // Byte order marks are checked first: FF FE gives UTF-16LE, FE FF gives
                        // UTF-16BE, and EF BB BF gives UTF-8.
                        first3Bytes[0] == 0xFF.toByte() && first3Bytes[1] == 0xFE.toByte() -> {
                            "UTF-16LE"
                        }

                        first3Bytes[0] == 0xFE.toByte() && first3Bytes[1] == 0xFF.toByte() -> {
                            "UTF-16BE"
                        }

                        first3Bytes[0] == 0xEF.toByte() && first3Bytes[1] == 0xBB.toByte() && first3Bytes[2] == 0xBF.toByte() -> {
                            "UTF-8"
                        }

                        else -> {
                            // The stream is never reset, so the scan starts at the fourth byte.
                            // Only a complete three-byte sequence, such as E4 B8 AD, sets this
                            // flag.
                            var isUtf8 = false
                            while (true) {
                                read = bufferedInputStream.read()
                                // The scan stops at end of stream, at a lead byte of 0xF0 or
                                // above, or at a stray continuation byte, keeping the default.
                                if (read == -1 || read >= 0xF0 || read in 0x80..0xBF) break
                                // A two-byte sequence only lets the scan continue; it never
                                // decides UTF-8 by itself.
                                if (read in 0xC0..0xDF) {
                                    read = bufferedInputStream.read()
                                    if (read !in 0x80..0xBF) break
                                } else if (read >= 0xE0) {
                                    read = bufferedInputStream.read()
                                    if (read !in 0x80..0xBF) break
                                    read = bufferedInputStream.read()
                                    if (read !in 0x80..0xBF) break
                                    // A complete three-byte sequence is taken as UTF-8
                                    isUtf8 = true
                                    break
                                }
                            }
                            if (isUtf8) "UTF-8" else charset
                        }
                    }
                }
            }
            charset
        } catch (e: Exception) {
            e.printStackTrace()
            charset
        }
    }

    @JvmStatic
    fun unzip(sourceFile: String, destinationFolder: String): Boolean {
        val unzipFolder = File(destinationFolder)
        if (!unzipFolder.exists()) {
            unzipFolder.mkdirs()
        }
        return try {
            // Canonical paths resolve '..' segments, so an entry like ../x lands outside basePath
            // and fails the check below.
            val basePath = unzipFolder.canonicalPath
            // The trailing separator keeps a sibling such as /out2 from matching a base of /out.
            val basePrefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            ZipFile(sourceFile).use { zip ->
                zip.entries().asSequence()
                    .map { entry ->
                        val outFile = File(unzipFolder.absolutePath + File.separator + entry.name)
                        val outPath = outFile.canonicalPath
                        // This aborts the whole extraction and yields false. Files already written
                        // for earlier entries stay in place.
                        if (outPath != basePath && !outPath.startsWith(basePrefix)) {
                            throw IOException("Entry is outside of the target directory: ${entry.name}")
                        }
                        entry to outFile
                    }
                    .onEach { (_, outFile) ->
                        outFile.parentFile?.let { if (!it.exists()) it.mkdirs() }
                    }
                    .filter { (entry, _) -> !entry.isDirectory }
                    .forEach { (entry, outFile) ->
                        zip.getInputStream(entry).use { input ->
                            outFile.outputStream().use { output ->
                                input.copyTo(output)
                            }
                        }
                    }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun deleteDirectory(directory: File): Boolean {
        if (!directory.exists()) {
            return true
        }
        if (!directory.isDirectory) {
            return false
        }
        // listFiles() returns null on an I/O error; the loop is then skipped and the final delete
        // decides the result.
        directory.listFiles()?.forEach { file ->
            when {
                // The first undeletable child ends the walk with false and leaves the rest in
                // place.
                file.isFile -> if (!file.delete()) return false
                file.isDirectory -> if (!deleteDirectory(file)) return false
            }
        }
        return directory.delete()
    }

    @JvmStatic
    fun isValidName(name: String?): Boolean {
        // Null and empty names are rejected before PathValidator is consulted.
        return !name.isNullOrEmpty() && PathValidator.isValid(name)
    }
}
