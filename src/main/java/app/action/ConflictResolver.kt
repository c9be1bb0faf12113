/* FileCopier's conflict question: asked on the handler's UI scope and answered by GifExportCoroutine's case 0. */
package app.action

import androidx.documentfile.provider.DocumentFile
import app.multi.MultiHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun MultiHandler.resolveConflict(uiScope: CoroutineScope, file: DocumentFile): CopyMode =
    suspendCancellableCoroutine { cont ->
        @Suppress("UNCHECKED_CAST")
        uiScope.launch(Dispatchers.Main, block = GifExportCoroutine(cont, null, this, file) as suspend CoroutineScope.() -> Unit)
    }
