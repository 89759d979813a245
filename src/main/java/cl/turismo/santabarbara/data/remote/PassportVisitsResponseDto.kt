/*
 * Wraps one JSON response of passport visits for Gson.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Nothing here ties total to the size of data.
 */
data class PassportVisitsResponseDto(
    @SerializedName("total") val total: Int = 0,
    @SerializedName("data") val data: List<PassportVisitDto> = emptyList()
)
