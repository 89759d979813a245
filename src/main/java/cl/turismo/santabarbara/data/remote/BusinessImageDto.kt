package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One gallery image of a business. isCover accepts either key spelling and defaults to false.
 */
data class BusinessImageDto(
    @SerializedName("id") val id: String,
    @SerializedName("url") val url: String,
    @SerializedName("caption") val caption: String? = null,
    @SerializedName(value = "is_cover", alternate = ["isCover"])
    val isCover: Boolean = false
)
