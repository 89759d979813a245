package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * One business category. Multi-word fields accept the snake_case or the camelCase key; a null
 * parentId means a top-level category.
 */
data class CategoryDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("icon") val icon: String? = null,
    @SerializedName(value = "parent_id", alternate = ["parentId"])
    val parentId: String? = null,
    @SerializedName("color") val color: String? = null,
    @SerializedName(value = "image_url", alternate = ["imageUrl"])
    val imageUrl: String? = null
)
