package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One emergency service from the server catalog. id, title and badge are required; every other
 * field may be null and gets a display fallback in the SOS screen. Multi-word fields accept the
 * snake_case or the camelCase key.
 */
data class EmergencyServiceDto(
    @SerializedName("id") val id: String,
    @SerializedName("key") val key: String? = null,
    @SerializedName("title") val title: String,
    @SerializedName("subtitle") val subtitle: String? = null,
    @SerializedName("badge") val badge: String,
    @SerializedName(value = "short_code", alternate = ["shortCode"])
    val shortCode: String? = null,
    @SerializedName(value = "local_phone", alternate = ["localPhone"])
    val localPhone: String? = null,
    @SerializedName(value = "local_phone_label", alternate = ["localPhoneLabel"])
    val localPhoneLabel: String? = null,
    @SerializedName(value = "secondary_phone", alternate = ["secondaryPhone"])
    val secondaryPhone: String? = null,
    @SerializedName(value = "secondary_phone_label", alternate = ["secondaryPhoneLabel"])
    val secondaryPhoneLabel: String? = null,
    @SerializedName("address") val address: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName(value = "color_hex", alternate = ["colorHex"])
    val colorHex: String? = null,
    @SerializedName(value = "icon_key", alternate = ["iconKey"])
    val iconKey: String? = null
)
