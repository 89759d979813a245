/*
 * Request body for updateBusinessMustSee, sent as JSON key isMustSee.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

data class UpdateMustSeeRequestDto(
    @SerializedName("isMustSee")
    val isMustSee: Boolean
)
