package cn.garlavik.aq.module.common

import java.io.File

/** A game file path is valid when it names an existing file that can be read. */
object PathValidator {
    @JvmStatic
    fun isValid(path: String): Boolean = File(path).let { it.isFile && it.canRead() }
}
