/*
 * Immutable value that holds a business's open state, its status category and its display texts.
 */
package cl.turismo.santabarbara.utils

data class BusinessOpenStatus(
    val isOpen: Boolean,
    val isSeasonal: Boolean,
    val statusType: BusinessOpenStatusType,
    val shortLabel: String,
    val detailedLabel: String,
    val scheduleHint: String? = null
)
