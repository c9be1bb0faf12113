/*
 * Formats one map entry by joining key and value as they are with '=', so page and 2 give page=2.
 */
package cn.garlavik.lib.base.extend

internal object HttpParamBuildTransform : (Map.Entry<String, String>) -> String {

    override fun invoke(entry: Map.Entry<String, String>): String {
        return entry.key + '=' + entry.value
    }
}
