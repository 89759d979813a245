package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Passport check-in. A QR check-in sends qrToken and no businessId, the other methods the reverse;
 * coordinates, rating, comment and photoUrl are optional.
 */
data class RegisterVisitRequestDto(
    @SerializedName("businessId") val businessId: String? = null,
    @SerializedName("qrToken") val qrToken: String? = null,
    @SerializedName("verificationType") val verificationType: String,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("rating") val rating: Int? = null,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("photoUrl") val photoUrl: String? = null
)
