/*
 * Runs a one-shot suspending load: it gets a flow for the given file and name, then collects it to
 * the end with one of two collectors chosen by variant.
 */
package app.taldadex

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.flow.onCompletion

// The variant selects which collector receives the flow built from the file and name.
class DocumentLoadCoroutine(
    private val variant: Int,
    private val file: DocumentFile,
    private val name: String
) {
    /**
     * Suspends until the whole flow has been collected, and any exception from the flow propagates
     * out of invoke. Only 0 picks NOOP_COLLECTOR, and every other value, negatives included, picks
     * SILENT_COLLECTOR.
     */
    suspend operator fun invoke() {
        when (variant) {
            0 -> {
                com.bumptech.glide.d_2.e(file, name)
                    .onCompletion { }
                    .collect(NoopCollector.NOOP_COLLECTOR)
            }
            else -> {
                com.bumptech.glide.d_2.e(file, name)
                    .onCompletion { }
                    .collect(NoopCollector.SILENT_COLLECTOR)
            }
        }
    }
}
