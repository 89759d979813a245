package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Email and password login, serialized as {"email": ..., "password": ...}.
 */
data class LoginRequestDto(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String
)
