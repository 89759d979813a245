package cl.turismo.santabarbara.presentation.dashboard

/**
 * Price is a String, so sorting or summing by it needs parsing first.
 */
data class FeaturePlan(
    val id: String,
    val title: String,
    val durationDays: Int,
    val priceCLP: String,
    val description: String,
    val isPopular: Boolean = false,
    val benefits: List<String>
)
