/*
 * Holds one business record as Gson reads it from and writes it to JSON, with contact links, price
 * hints, location, flags, seasonal closing data, plan limits and the owning user. Nested category,
 * image, hour, plan and user objects come from their own DTO types. Most multiword fields accept
 * both snake_case and camelCase keys. The defaults in the constructor, such as the APROBADO status
 * and empty lists, apply when the object is built directly in Kotlin.
 */
package cl.turismo.santabarbara.data.remote

import com.google.gson.annotations.SerializedName

/**
 * On reading, Gson accepts the value name or any alternate, while on writing it uses only the
 * value name. So priceLevel is written as "price_level", but userId is written as "userId",
 * because its primary name is camelCase and "user_id" is only the alternate. The membershipPlan,
 * categories, images and hours fields match just one key each.
 */
data class BusinessDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("slug") val slug: String,
    @SerializedName("description") val description: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("whatsapp") val whatsapp: String?,
    @SerializedName("website") val website: String?,
    @SerializedName("instagram") val instagram: String?,
    @SerializedName("facebook") val facebook: String? = null,
    @SerializedName("tiktok") val tiktok: String? = null,
    // include both naming styles for compatibility
    @SerializedName(value = "price_level", alternate = ["priceLevel"])
    val priceLevel: String? = null,
    @SerializedName(value = "price_from", alternate = ["priceFrom"])
    val priceFrom: Int? = null,
    @SerializedName(value = "price_info", alternate = ["priceInfo"])
    val priceInfo: String? = null,
    @SerializedName("address") val address: String?,
    @SerializedName("reference") val reference: String?,
    @SerializedName("latitude") val latitude: Double?,
    @SerializedName("longitude") val longitude: Double?,
    @SerializedName(value = "is_featured", alternate = ["isFeatured"])
    val isFeatured: Boolean = false,
    @SerializedName(value = "is_verified", alternate = ["isVerified"])
    val isVerified: Boolean = false,
    @SerializedName("status") val status: String? = "APROBADO",
    @SerializedName(value = "distance_meters", alternate = ["distanceMeters"])
    val distanceMeters: Double? = null,

    @SerializedName(value = "commune_name", alternate = ["communeName"])
    val communeName: String? = null,
    @SerializedName("categories") val categories: List<CategoryDto> = emptyList(),
    @SerializedName("images") val images: List<BusinessImageDto> = emptyList(),
    @SerializedName("hours") val hours: List<BusinessHourDto> = emptyList()
    ,
    @SerializedName(value = "is_seasonal_closed", alternate = ["isSeasonalClosed"])
    val isSeasonalClosed: Boolean = false,
    @SerializedName(value = "seasonal_reopen_info", alternate = ["seasonalReopenInfo"])
    val seasonalReopenInfo: String? = null
    ,
    @SerializedName(value = "max_photos", alternate = ["maxPhotos"])
    val maxPhotos: Int? = null,
    @SerializedName(value = "plan_name", alternate = ["planName"])
    val planName: String? = null,
    @SerializedName("membershipPlan") val membershipPlan: MembershipPlanDto? = null,
    @SerializedName(value = "month_views", alternate = ["monthViews"])
    val monthViews: Int? = null,
    @SerializedName(value = "is_must_see", alternate = ["isMustSee"])
    val isMustSee: Boolean = false,

    @SerializedName(value = "userId", alternate = ["user_id"])
    val userId: String? = null,
    @SerializedName("user") val user: AdminUserItemDto? = null
)
