// A flow operator that wraps an upstream flow, which it collects as its source.
package flows

interface SourceWrapper {
    val source: Any?
}
