/*
 * Status body shared by updateBusinessStatus and updateReviewStatus, serialized under status.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

data class UpdateStatusRequestDto(
    @SerializedName("status")
    val status: String
)
