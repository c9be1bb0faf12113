package app.results

/**
 * Why a copy into a document folder failed.
 */
enum class CopyError {
    SOURCE_FILE_NOT_FOUND,
    TARGET_FOLDER_NOT_FOUND,
    TARGET_FILE_NOT_FOUND,
    STORAGE_PERMISSION_DENIED,
    TARGET_FOLDER_CANNOT_HAVE_SAME_PATH_WITH_SOURCE_FOLDER,
    NO_SPACE_LEFT_ON_TARGET_PATH,
    CANNOT_CREATE_FILE_IN_TARGET,
    CANCELED,
    UNKNOWN_IO_ERROR
}

/** Sent while the source and target are checked. */
object Validating

/** Sent while free space and the target name are worked out. */
object Preparing

/** Sent while the file already holding the target name is deleted. */
object DeletingConflictedFile

/** Sent once when the copy fails, before the channel is closed. */
data class CopyFailed(val error: CopyError)
