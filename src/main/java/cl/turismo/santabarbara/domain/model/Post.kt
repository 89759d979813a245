package cl.turismo.santabarbara.domain.model

data class Post(
    val id: String,
    val businessId: String,
    val type: String,
    val title: String,
    val content: String,
    val imageUrl: String?,
    val startDate: String?,
    val endDate: String?,
    val isFeatured: Boolean,
    val businessName: String? = null,
    val inSlider: Boolean = false,
    val sliderOrder: Int = 0,
    val businessSlug: String? = null,
    val status: String? = "PUBLICADO",
    val images: List<String> = emptyList(),
    val scheduleInfo: String? = null,
    val locationName: String? = null,
    val locationAddress: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val contactPhone: String? = null,
    val additionalInfo: String? = null,
    // Info del comercio asociado al post
    val businessAddress: String? = null,
    val businessCommuneName: String? = null,
    val businessPhone: String? = null,
    val businessWhatsapp: String? = null,
    val businessLatitude: Double? = null,
    val businessLongitude: Double? = null,
) {
    /** Todas las fotos del custom post: imagen principal primero, luego las adicionales. */
    fun allPhotos(): List<String> {
        val list = mutableListOf<String>()
        // Blank entries are dropped and repeats keep only their first position, so the order
        // follows images.
        images.filter { it.isNotBlank() }.forEach { u ->
            if (!list.contains(u)) list.add(u)
        }
        // An imageUrl already listed in images moves first. For example, images [b, a] with
        // imageUrl a gives [a, b], and with c gives [c, b, a].
        if (!imageUrl.isNullOrBlank()) {
            list.remove(imageUrl)
            list.add(0, imageUrl)
        }
        return list
    }
}
