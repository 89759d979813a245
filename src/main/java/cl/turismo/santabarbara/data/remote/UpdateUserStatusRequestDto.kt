/*
 * Body for updateAdminUserStatus, switching activation through the isActive JSON key.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

data class UpdateUserStatusRequestDto(
    @SerializedName("isActive")
    val isActive: Boolean
)
