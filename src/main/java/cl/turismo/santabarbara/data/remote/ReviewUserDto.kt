package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Author of a public review, as embedded in review responses. Every field may be null; the
 * multi-word ones accept the snake_case or the camelCase key.
 */
data class ReviewUserDto(
    @SerializedName(value = "full_name", alternate = ["fullName"])
    val fullName: String? = null,
    @SerializedName(value = "avatar_url", alternate = ["avatarUrl"])
    val avatarUrl: String? = null,
    @SerializedName("city") val city: String? = null
)
