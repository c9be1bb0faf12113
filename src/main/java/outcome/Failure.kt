package outcome

/** A failed result carrying the exception it failed with. */
class Failure(@JvmField val exception: Throwable) : java.io.Serializable {
    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception
    override fun hashCode(): Int = exception.hashCode()
    override fun toString(): String = "Failure($exception)"
}
