package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Page of explore results. Only the business list is read; a missing data key gives an empty list.
 */
data class ExploreResponseDto(
    @SerializedName("data") val data: List<BusinessDto> = emptyList()
)
