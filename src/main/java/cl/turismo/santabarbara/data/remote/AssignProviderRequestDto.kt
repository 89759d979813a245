package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Serialized as {"userId": ...}, with the business id in the path.
 */
data class AssignProviderRequestDto(
    @SerializedName("userId") val userId: String
)
