/*
 * Turns a flow error into a Failed state that is emitted downstream.
 */
package app.flow.error

import app.download.DownloadState
import app.download.Failed
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<DownloadState>.catchFailure(
   cause: Throwable
) {
   emit(Failed(cause))
}
