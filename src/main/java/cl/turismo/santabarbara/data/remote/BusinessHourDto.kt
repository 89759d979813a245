package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Opening hours for one day of the week. Times stay unparsed strings, and every field accepts the
 * snake_case or the camelCase key.
 */
data class BusinessHourDto(
    @SerializedName(value = "day_of_week", alternate = ["dayOfWeek"])
    val dayOfWeek: Int,
    @SerializedName(value = "open_time", alternate = ["openTime"])
    val openTime: String? = null,
    @SerializedName(value = "close_time", alternate = ["closeTime"])
    val closeTime: String? = null,
    @SerializedName(value = "is_closed", alternate = ["isClosed"])
    val isClosed: Boolean = false
)
