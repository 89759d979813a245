package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One user in the admin list, also embedded as the assigned provider of a business. Reading
 * accepts camelCase or snake_case keys for the multi-word fields, but writing uses camelCase.
 */
data class AdminUserItemDto(
    @SerializedName("id") val id: String,
    @SerializedName("email") val email: String,
    @SerializedName("role") val role: String,
    @SerializedName(value = "fullName", alternate = ["full_name"]) val fullName: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName(value = "isActive", alternate = ["is_active"]) val isActive: Boolean = true
)
