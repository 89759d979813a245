package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Subscription plan embedded in a business. Both fields may be missing; callers fall back to the
 * business's own planName and maxPhotos first.
 */
data class MembershipPlanDto(
    @SerializedName("name") val name: String? = null,
    @SerializedName(value = "max_photos", alternate = ["maxPhotos"])
    val maxPhotos: Int? = null
)
