package remote

import kotlinx.coroutines.flow.FlowCollector

/** A remote source that fetches the value for key and label and emits what it gets into collector. */
interface Repository {
    suspend fun fetch(key: String, label: String, collector: FlowCollector<Any?>)
}
