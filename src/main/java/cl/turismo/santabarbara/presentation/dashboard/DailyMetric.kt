/*
 * Holds one day's whatsapp, call and view counts, keyed by a day label.
 */
package cl.turismo.santabarbara.presentation.dashboard

data class DailyMetric(
    val day: String,
    val whatsapp: Int,
    val calls: Int,
    val views: Int
)
