package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One metric event for a business, serialized as {"businessId": ..., "type": ...}. The type is
 * free text.
 */
data class MetricHitRequestDto(
    @SerializedName("businessId") val businessId: String,
    @SerializedName("type") val type: String
)
