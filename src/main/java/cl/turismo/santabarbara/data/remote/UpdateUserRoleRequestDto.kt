/*
 * Body for updateAdminUserRole; the role string goes under key role.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

data class UpdateUserRoleRequestDto(
    @SerializedName("role")
    val role: String
)
