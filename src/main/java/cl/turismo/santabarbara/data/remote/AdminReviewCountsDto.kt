package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Review counters for the admin badges. A missing pending count reads as zero.
 */
data class AdminReviewCountsDto(
    @SerializedName("pending") val pending: Int = 0
)
