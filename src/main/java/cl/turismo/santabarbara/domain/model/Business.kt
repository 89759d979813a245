/*
 * Describes one business listing as an immutable data class with contact and social links,
 * pricing, coordinates, flags, nested categories, images and hours, plus seasonal, approval, plan,
 * view-count and owner data. Properties with defaults may be omitted, so callers supply only
 * identity, contact, address, coordinates, featured and verified flags, distance and commune.
 */
package cl.turismo.santabarbara.domain.model

import cl.turismo.santabarbara.data.remote.AdminUserItemDto

/**
 * Equality and copy cover every property, including the lists and the owner DTO; status starts as
 * "APROBADO" and maxPhotos as 5 when not passed.
 */
data class Business(
    val id: String,
    val name: String,
    val slug: String,
    val description: String?,
    val phone: String?,
    val whatsapp: String?,
    val website: String?,
    val instagram: String?,
    val facebook: String? = null,
    val tiktok: String? = null,
    val priceLevel: String? = null,
    val priceFrom: Int? = null,
    val priceInfo: String? = null,
    val address: String?,
    val reference: String?,
    val latitude: Double,
    val longitude: Double,
    val isFeatured: Boolean,
    val isVerified: Boolean,
    val distanceMeters: Double?,
    val communeName: String?,
    val categories: List<Category> = emptyList(),
    val images: List<BusinessImage> = emptyList(),
    val hours: List<BusinessHour> = emptyList(),
    // Estado estacional del negocio
    val isSeasonalClosed: Boolean = false,
    val seasonalReopenInfo: String? = null,
    // Estado de aprobación del negocio
    val status: String? = "APROBADO",
    // Límite de fotos
    val maxPhotos: Int = 5,
    // Nombre del plan de suscripción activo
    val planName: String? = null,
    // Estadísticas mensuales
    val monthViews: Int = 0,
    // Imprescindibles
    val isMustSee: Boolean = false,
    // Información de propietario
    val userId: String? = null,
    val user: AdminUserItemDto? = null
)
