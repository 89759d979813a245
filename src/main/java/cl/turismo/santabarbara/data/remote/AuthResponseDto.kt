package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Body returned by register, login and Google sign-in: the tokens and the signed-in user.
 * refreshToken may be missing; accessToken and user are required.
 */
data class AuthResponseDto(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("refreshToken") val refreshToken: String? = null,
    @SerializedName("user") val user: UserDto
)
