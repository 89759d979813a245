package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * New account request. All four fields are always sent; role and city are free strings.
 */
data class RegisterRequestDto(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("role") val role: String,
    @SerializedName("preferredCity") val preferredCity: String
)
