// Marker values of flow operators: NULL stands for a stored null, so a plain null can mean "nothing pending".
package flowsupport

object Sentinels {
    @JvmField
    val NULL = Any()
}
