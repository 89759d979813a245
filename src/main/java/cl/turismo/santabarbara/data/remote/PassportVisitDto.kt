/*
 * Describes one passport visit as Gson reads it from JSON, joining the visited business's details
 * with verification data and the visitor's optional rating, comment and photo.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * id and businessId are the only parameters without defaults; visitedAt stays a raw string, and a
 * null distanceMeters or rating marks a missing value rather than zero.
 */
data class PassportVisitDto(
    @SerializedName("id") val id: String,
    @SerializedName("businessId") val businessId: String,
    @SerializedName("businessName") val businessName: String? = null,
    @SerializedName("businessSlug") val businessSlug: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("coverImage") val coverImage: String? = null,
    @SerializedName("visitedAt") val visitedAt: String? = null,
    @SerializedName("isVerified") val isVerified: Boolean = false,
    @SerializedName("verificationType") val verificationType: String = "MANUAL",
    @SerializedName("distanceMeters") val distanceMeters: Double? = null,
    @SerializedName("rating") val rating: Int? = null,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("photoUrl") val photoUrl: String? = null
)
