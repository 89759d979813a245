/*
 * Body for updateBusinessVerification, carrying the verified flag as isVerified.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

data class UpdateVerificationRequestDto(
    @SerializedName("isVerified")
    val isVerified: Boolean
)
