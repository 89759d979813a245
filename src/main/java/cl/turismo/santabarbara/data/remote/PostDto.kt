package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One post, event or notice. Multi-word fields accept the snake_case or the camelCase key. The
 * business id may come at the top level or only inside the embedded business; images and
 * imageUrl are raw paths that the repository resolves.
 */
data class PostDto(
    @SerializedName("id") val id: String,
    @SerializedName(value = "business_id", alternate = ["businessId"])
    val businessId: String? = null,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName(value = "image_url", alternate = ["imageUrl"])
    val imageUrl: String? = null,
    @SerializedName(value = "start_date", alternate = ["startDate"])
    val startDate: String? = null,
    @SerializedName(value = "end_date", alternate = ["endDate"])
    val endDate: String? = null,
    @SerializedName(value = "is_featured", alternate = ["isFeatured"])
    val isFeatured: Boolean = false,
    @SerializedName(value = "in_slider", alternate = ["inSlider"])
    val inSlider: Boolean = false,
    @SerializedName(value = "slider_order", alternate = ["sliderOrder"])
    val sliderOrder: Int = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName("images") val images: List<String>? = null,
    @SerializedName(value = "schedule_info", alternate = ["scheduleInfo"])
    val scheduleInfo: String? = null,
    @SerializedName(value = "location_name", alternate = ["locationName"])
    val locationName: String? = null,
    @SerializedName(value = "location_address", alternate = ["locationAddress"])
    val locationAddress: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName(value = "contact_phone", alternate = ["contactPhone"])
    val contactPhone: String? = null,
    @SerializedName(value = "additional_info", alternate = ["additionalInfo"])
    val additionalInfo: String? = null,
    @SerializedName("business") val business: BusinessDto? = null
)
