package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Event currently running at a map pin. Only id and title are required; dates stay unparsed
 * strings, and multi-word fields accept the snake_case or the camelCase key.
 */
data class ActiveEventDto(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String? = null,
    @SerializedName(value = "image_url", alternate = ["imageUrl"])
    val imageUrl: String? = null,
    @SerializedName(value = "start_date", alternate = ["startDate"])
    val startDate: String? = null,
    @SerializedName(value = "end_date", alternate = ["endDate"])
    val endDate: String? = null
)
