/*
 * Copies one document into a target folder and reports each stage and any failure through a
 * ProducerScope channel. copy validates source and target, measures free space on the target
 * storage and asks confirmThreshold whether the file fits. It then builds a file name from the
 * source name and MIME type, resolves name clashes through the MultiHandler, creates the file and
 * streams the bytes. The channel is closed on both the early-exit path and the normal path. save
 * writes an SgfGame to a folder on the IO dispatcher and shows a toast for the outcome.
 */
package app.action

import android.os.StatFs
import android.system.Os
import android.webkit.MimeTypeMap
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile

import cn.garlavik.aq.AhQGoApplication
import cn.garlavik.aq.lite.R

import java.io.File
import java.io.IOException
import java.io.InterruptedIOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

import app.util.stripExtension
import app.prefs.MainThreadToast
import app.action.CopyMode
import app.multi.MultiHandler
import app.game.SgfGame
import app.base.BaseActivity
import app.ui.BoardCoroutine
import app.callback.Handler1
import app.naming.FileNames
import app.results.CopyError
import app.results.CopyFailed
import app.results.DeletingConflictedFile
import app.results.Preparing
import app.results.Validating

class FileCopier {
    suspend fun copy(
        scope: ProducerScope<Any>,
        source: DocumentFile,
        app: AhQGoApplication,
        target: DocumentFile,
        confirmThreshold: (Long, Long) -> Boolean,
        onDuplication: MultiHandler
    ) {
        // trySend never suspends, so events are dropped instead of waiting when the channel is
        // full or closed.
        scope.trySend(Validating)

        // The checks run in order: the first failing one sends its error and yields null, which
        // closes the channel and returns through the elvis block below; a failed conversion to a
        // writable folder is treated as a permission error.
        val existingDir = when {
            !source.isFile -> {
                scope.trySend(CopyFailed(CopyError.SOURCE_FILE_NOT_FOUND))
                null
            }
            !target.isDirectory -> {
                scope.trySend(CopyFailed(CopyError.TARGET_FOLDER_NOT_FOUND))
                null
            }
            !source.canRead() || !DocumentFiles.isWritable(target, app) -> {
                scope.trySend(CopyFailed(CopyError.STORAGE_PERMISSION_DENIED))
                null
            }
            source.parentFile?.let { DocumentFiles.getAbsolutePath(it, app) } ==
                DocumentFiles.getAbsolutePath(target, app) -> {
                scope.trySend(CopyFailed(CopyError.TARGET_FOLDER_CANNOT_HAVE_SAME_PATH_WITH_SOURCE_FOLDER))
                null
            }
            else -> {
                if (DocumentFiles.requiresConversion(target)) {
                    DocumentFiles.convertToWritable(target, app)
                } else {
                    target
                }.also {
                    if (it == null) {
                        scope.trySend(CopyFailed(CopyError.STORAGE_PERMISSION_DENIED))
                    }
                }
            }
        } ?: run {
            scope.close(null)
            return
        }

        scope.trySend(Preparing)

        // Free space on the storage holding the target folder, 0 when it cannot be read.
        val storageId = DocumentFiles.getStorageId(existingDir, app)
        // Raw files are measured with StatFs on the URI path, others through fstatvfs on an opened
        // descriptor as f_bavail times f_frsize, for example 1000 blocks × 4096 = 4,096,000 bytes;
        // any exception or missing root gives 0.
        val targetSpace = (try {
            StorageHelper.getRootFile(app, storageId)?.let { targetRoot ->
                when {
                    DocumentFiles.isRawFile(targetRoot) -> {
                        try {
                            StatFs(targetRoot.uri.path!!).availableBytes
                        } catch (e: Throwable) {
                            0L
                        }
                    }

                    else -> {
                        app.contentResolver.openFileDescriptor(targetRoot.uri, "r")
                            ?.use {
                                val stat = Os.fstatvfs(it.fileDescriptor)
                                stat.f_bavail * stat.f_frsize
                            }
                    }
                }
            }
        } catch (e: Throwable) {
            null
        }) ?: 0L
        // confirmThreshold receives free space and source length; on false only the error is sent
        // and the channel is closed below.
        if (!confirmThreshold(targetSpace, source.length())) {
            scope.trySend(CopyFailed(CopyError.NO_SPACE_LEFT_ON_TARGET_PATH))
        } else {
            // target folder has enough space for copying


            val fileName = run {
                val sourceMime = DocumentFiles.getMimeType(source)
                // Strips whitespace, control characters and slashes from both ends of the
                // sanitized name, then dots, so "  .game.  " becomes "game".
                val base = StorageHelper.sanitizeFileName(source.name ?: "")
                    .trim { it <= ' ' || it == '/' }
                    .trim('.')
                // A generic MIME type keeps the name as it stands if something remains after the
                // extension is stripped; otherwise an extension is derived, "bin" for
                // octet-stream.
                if (
                    (sourceMime == "application/octet-stream" || sourceMime == "*/*")
                    && base.stripExtension.isNotEmpty()
                ) {
                    base
                } else {
                    val ext1 = when(sourceMime) {
                        "application/octet-stream" -> "bin"
                        null -> null
                        else -> MimeTypeMap.getSingleton().getExtensionFromMimeType(sourceMime)
                    }

                    when {
                        // Appends the extension only when the name lacks it: with text/plain,
                        // "notes" becomes "notes.txt" while "notes.txt" stays the same.
                        ext1?.isNotEmpty() == true && !base.endsWith(".".plus(ext1)) -> "$base.$ext1".trim('.')
                        else -> base
                    }
                }
            }
            // The clash lookup uses the same sanitized, normalized name as the file created later,
            // so both refer to one child.
            val targetFileName = FileNames.normalize(StorageHelper.sanitizeFileName(fileName))
            val duplicatedFile = DocumentFiles.findChild(
                existingDir, app, targetFileName, false
            )

            val copyMode = if (duplicatedFile != null) {
                val uiScope = onDuplication.uiScope
                // runBlocking holds the calling thread until resolveConflict on the UI scope
                // returns a mode.
                val allowDuplication = runBlocking {
                    onDuplication.resolveConflict(uiScope, duplicatedFile)
                }


                when {
                    allowDuplication == CopyMode.REPLACE -> {
                        scope.trySend(DeletingConflictedFile)
                        // A replace goes ahead only if deleting the existing file succeeds;
                        // otherwise the error is sent and the copy turns into SKIP.
                        when(DocumentFiles.delete(duplicatedFile, app, false)) {
                            true -> CopyMode.REPLACE
                            false -> {
                                scope.trySend(CopyFailed(CopyError.CANNOT_CREATE_FILE_IN_TARGET))
                                CopyMode.SKIP
                            }
                        }
                    }

                    else -> allowDuplication
                }
            } else {
                CopyMode.CREATE_NEW
            }

            // SKIP writes nothing, and the channel is still closed at the end.
            if (copyMode != CopyMode.SKIP) {

                try {
                    val sourceMimeType = DocumentFiles.getMimeType(source)
                    val targetDocumentFile = DocumentFiles.makeFile(
                        existingDir,
                        app,
                        targetFileName,
                        sourceMimeType,
                        when (copyMode) {
                            CopyMode.REPLACE -> {
                                CreateMode.REPLACE
                            }
                            else -> CreateMode.CREATE_NEW
                        }
                    )

                    if (targetDocumentFile == null) {
                        scope.trySend(CopyFailed(CopyError.CANNOT_CREATE_FILE_IN_TARGET))
                    } else {
                        val outputStream = DocumentFiles.openOutputStream(targetDocumentFile, app, true)
                        if (outputStream == null) {
                            scope.trySend(CopyFailed(CopyError.TARGET_FILE_NOT_FOUND))
                        } else {
                            val inputStream = DocumentFiles.openInputStream(source, app)
                            if (inputStream == null) {
                                // The already-open output stream is closed before the missing
                                // source is reported; close errors are ignored.
                                try {
                                    outputStream.close()
                                } catch (e: IOException) {
                                }
                                scope.trySend(CopyFailed(CopyError.SOURCE_FILE_NOT_FOUND))
                            } else {
                                DocumentFiles.copyStream(source, inputStream, outputStream, targetDocumentFile, scope)
                            }
                        }
                    }
                } catch (t: Exception) {
                    // Only Exception is caught: SecurityException maps to a permission error,
                    // interruption to CANCELED and anything else to UNKNOWN_IO_ERROR.
                    scope.trySend(
                        CopyFailed(
                            when {
                                t is SecurityException -> CopyError.STORAGE_PERMISSION_DENIED
                                t is InterruptedIOException || t is InterruptedException -> CopyError.CANCELED
                                else -> CopyError.UNKNOWN_IO_ERROR
                            }
                        ))
                }
            }
        }
        scope.close(null)
    }

    suspend fun save(
        activity: BaseActivity,
        originalDialog: AlertDialog,
        source: SgfGame,
        root: File,
        fileNameEditText: TextView,
        onOpenDirectory: (Any?) -> Any?
    ) {
        if (
            withContext(
                Dispatchers.IO
            ) {
                // Kind 0 saves the game to root and hands the saved path to onOpenDirectory.
                val onSaved = object : Handler1 {
                    override fun invoke(thing: Any?): Any? = onOpenDirectory(thing)
                }
                // The result must equal true; null or any other value counts as failure.
                BoardCoroutine(source, root, fileNameEditText, onSaved, null, 0).invoke(this, null) == true
            }
        ) {
            // The dialog is dismissed only on success; after a failure it stays open.
            MainThreadToast.showToast(activity, R.string.toast_save_success)
            originalDialog.dismiss()
        } else {
            MainThreadToast.showToast(activity, R.string.toast_save_failed)
        }
    }

}
