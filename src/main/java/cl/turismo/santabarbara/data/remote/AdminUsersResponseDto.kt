package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Page of admin users. Only the user list is read; a missing data key gives an empty list.
 */
data class AdminUsersResponseDto(
    @SerializedName("data") val data: List<AdminUserItemDto> = emptyList()
)
