/*
 * Request body sending a Google ID token and a requested role.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

data class GoogleLoginRequestDto(
    @SerializedName("idToken") val idToken: String,
    @SerializedName("role") val role: String? = "turista" // Por defecto turista
)
