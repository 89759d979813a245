/*
 * Immutable plan offer with a duration in days, preformatted price text and feature list; not
 * marked popular unless set.
 */
package cl.turismo.santabarbara.presentation.dashboard

data class FeaturePlan(
    val id: String,
    val name: String,
    val days: Int,
    val priceLabel: String,
    val description: String,
    val isPopular: Boolean = false,
    val features: List<String>
)
