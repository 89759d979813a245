/*
 * Home slide of image and text fields, where businessId and categorySlug default to null and
 * isDynamic to false.
 */
package cl.turismo.santabarbara.domain.model

data class HomeSlide(
    val id: String,
    val imageUrl: String,
    val badge: String,
    val title: String,
    val subtitle: String,
    val ctaText: String,
    val businessId: String? = null,
    val categorySlug: String? = null,
    val isDynamic: Boolean = false
)
