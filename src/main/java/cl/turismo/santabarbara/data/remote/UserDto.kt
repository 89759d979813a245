/*
 * Holds a user record parsed from JSON. id, email and role are declared non-null, while the
 * profile fields are nullable, so a missing value reads as null.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * If a payload holds both spellings of one field, Gson keeps the value it reads last.
 */
data class UserDto(
    @SerializedName("id") val id: String,
    @SerializedName("email") val email: String,
    @SerializedName("role") val role: String,
    // Backend camelCase con fallback snake_case (vía alternate)
    @SerializedName(value = "fullName", alternate = ["full_name"]) val fullName: String? = null,
    @SerializedName(value = "avatarUrl", alternate = ["avatar_url"]) val avatarUrl: String? = null,
    @SerializedName(value = "preferredCity", alternate = ["preferred_city"]) val preferredCity: String? = null
)
