package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * Latest published app version. versionCode is compared with the installed build; a null
 * downloadPath falls back to the default download route. Multi-word fields accept the snake_case
 * or the camelCase key.
 */
data class AppVersionDto(
    @SerializedName(value = "version_code", alternate = ["versionCode"])
    val versionCode: Int,
    @SerializedName(value = "version_name", alternate = ["versionName"])
    val versionName: String? = null,
    @SerializedName(value = "download_path", alternate = ["downloadPath"])
    val downloadPath: String? = null,
    @SerializedName(value = "release_notes", alternate = ["releaseNotes"])
    val releaseNotes: String? = null
)
