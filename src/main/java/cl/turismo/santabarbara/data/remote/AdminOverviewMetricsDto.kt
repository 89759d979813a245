package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Admin metrics overview. A missing globalTotals key gives all-zero totals.
 */
data class AdminOverviewMetricsDto(
    @SerializedName("globalTotals") val globalTotals: GlobalTotalsDto = GlobalTotalsDto()
)
