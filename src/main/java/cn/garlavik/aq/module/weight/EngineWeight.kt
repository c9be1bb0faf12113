/*
 * Describes one downloadable engine weight as a BmobObject record and derives its local file
 * locations from source, name and blocks. The finished file is
 * `Weight-<source>-<name>-<blocks>.gz` in the work folder, the partial download uses a .tmp suffix
 * in the downloading folder, and the backup copy keeps the .gz name in the backup folder. equals
 * and hashCode use the same three fields, so two records that map to the same file compare equal
 * even when url or version differ.
 */
package cn.garlavik.aq.module.weight

import cn.bmob.v3.BmobObject
import app.file.FileUtils
import app.ui.StoragePaths

/**
 * 引擎对应的权重
 */
class EngineWeight : BmobObject() {
    /**
     * 权重名称
     */
    var name: String? = null
    /**
     * 权重来源
     */
    var source: String? = null
    /**
     * 权重描述
     */
    var description: String? = null
    var descriptionEn: String? = null
    /**
     * 权重下载地址
     */
    var url: String? = null
    /**
     * 权重厚度
     */
    var blocks: String? = null
    var homepage: String? = null
    /**
     * 权重版本
     */
    var version = 0
    /**
     * 硬件需求
     */
    var hardware: String? = null
    /**
     * A null field is rendered as "null" by the string template; source "kata", name "b40", blocks
     * "40" gives "Weight-kata-b40-40.gz".
     */
    private val downloadedFile: String
        get() = "Weight-$source-$name-$blocks.gz"
    private val downloadingFile: String
        get() = "Weight-$source-$name-$blocks.tmp"
    /**
     * The folder is concatenated with no separator added, so any separator must come from
     * getDirPath.
     */
    val workPath: String
        get() = workFolder + downloadedFile
    val downloadingPath: String
        get() = downloadingFolder + downloadingFile
    val backupPath: String
        get() = backupFolder + downloadedFile

    /**
     * Each folder is looked up again on every access rather than stored.
     */
    val workFolder: String
        get() = StoragePaths.getDirPath(-7)

    val downloadingFolder: String
        get() = StoragePaths.getDirPath(-3)

    val backupFolder: String
        get() = StoragePaths.getDirPath(8)

    /**
     * Only the work path counts; a .tmp or backup file alone does not make this true.
     */
    fun isCached(): Boolean {
        return FileUtils.fileExists(workPath)
    }

    override fun toString(): String {
        return "EngineWeight(" +
                "name=$name, " +
                "source=$source, " +
                "description=$description, " +
                "descriptionEn=$descriptionEn, " +
                "url=$url, " +
                "blocks=$blocks, " +
                "homepage=$homepage, " +
                "version=$version, " +
                "hardware=$hardware)"
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null String returns 0, so records with missing fields still hash.
        var result = name.hashCode()
        result = 31 * result + (source.hashCode())
        result = 31 * result + (blocks.hashCode())
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass means an instance of a subclass never equals a plain EngineWeight.
        if (javaClass != other?.javaClass) return false
        other as EngineWeight
        if (name != other.name) return false
        if (source != other.source) return false
        return blocks == other.blocks
    }

    companion object {
        private const val serialVersionUID = 42L
    }
}
