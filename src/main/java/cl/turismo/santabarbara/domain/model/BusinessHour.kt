/*
 * Holds one day's opening hours, with nullable time strings and an explicit closed flag.
 */
package cl.turismo.santabarbara.domain.model

data class BusinessHour(
    val dayOfWeek: Int,
    val openTime: String?,
    val closeTime: String?,
    val isClosed: Boolean
)
