package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One place on the passport map. statusTag is a free string such as "visited", "recommended" or
 * "wishlist"; address and statusTag may be null.
 */
data class PassportMapMarkerDto(
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("address") val address: String? = null,
    @SerializedName("statusTag") val statusTag: String? = null
)
