package cl.turismo.santabarbara.domain.repository

import cl.turismo.santabarbara.data.remote.AdminOverviewMetricsDto
import cl.turismo.santabarbara.data.remote.AdminReviewCountsDto
import cl.turismo.santabarbara.data.remote.AdminReviewItemDto
import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.BusinessReviews
import cl.turismo.santabarbara.domain.model.Category
import cl.turismo.santabarbara.domain.model.CommunityReview
import cl.turismo.santabarbara.domain.model.MapPin
import cl.turismo.santabarbara.domain.model.Post
import kotlinx.coroutines.flow.Flow
import java.io.File

/**
 * Most calls return Result; the favorite operations do not, so their failures cannot be read from
 * a Result.
 */
interface TurismoRepository {
    suspend fun getCategories(): Result<List<Category>>
    
    /**
     * Explora comercios usando los filtros avanzados y paginación.
     */
    suspend fun exploreBusinesses(
        searchTerm: String? = null,
        categorySlug: String? = null,
        city: String? = null,
        communeId: String? = null,
        lat: Double? = null,
        lng: Double? = null,
        radiusKm: Int? = null,
        sortBy: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): Result<List<Business>>

    /**
     * Obtiene el detalle de un comercio.
     * Acepta tanto el id como el slug.
     */
    suspend fun getBusinessDetail(slugOrId: String): Result<Business>

    /**
     * Registra una métrica del comercio según su tipo.
     */
    suspend fun recordMetricHit(businessId: String, type: String): Result<Unit>

    /**
     * Obtiene los pines del mapa.
     */
    suspend fun getMapPins(): Result<List<MapPin>>

    /**
     * Publica una reseña de un comercio.
     */
    suspend fun createReview(businessId: String, rating: Int, comment: String): Result<String>

    /**
     * Obtiene las publicaciones públicas, filtrables por tipo y comercio.
     */
    suspend fun getPublicPosts(type: String? = null, businessId: String? = null): Result<List<Post>>

    /**
     * Obtiene el detalle completo de una publicación pública por id.
     */
    suspend fun getPublicPostDetail(postId: String): Result<Post>

    /**
     * Obtiene las últimas reseñas aprobadas de la comunidad (10 por defecto).
     */
    suspend fun getLatestApprovedReviews(limit: Int = 10): Result<List<CommunityReview>>

    /**
     * Obtiene las reseñas de un comercio.
     */
    suspend fun getBusinessReviews(businessId: String): Result<BusinessReviews>

    /**
     * Favoritos del usuario.
     */
    fun getFavoriteBusinesses(): Flow<List<Business>>
    /**
     * Returns a plain Boolean, with no Result to signal a failed lookup.
     */
    suspend fun isFavorite(businessId: String): Boolean
    /**
     * Takes the whole Business, while isFavorite takes only its id.
     */
    suspend fun toggleFavorite(business: Business)

    // Gestión del comercio propio
    suspend fun getMyBusiness(): Result<Business?>
    /**
     * Name is non-null here; every other field accepts null.
     */
    suspend fun updateMyBusiness(
        name: String,
        description: String?,
        phone: String?,
        whatsapp: String?,
        website: String?,
        instagram: String?
    ): Result<Business>
    /**
     * Uploads from a File; uploadBusinessImageBase64 takes base64 text instead, and only it
     * accepts a businessId.
     */
    suspend fun uploadBusinessImage(file: File, isCover: Boolean): Result<Unit>

    // Administración de comercios
    suspend fun getAdminBusinesses(): Result<List<Business>>
    /**
     * Status is a free String; this signature does not limit its values.
     */
    suspend fun updateBusinessStatus(businessId: String, status: String): Result<Unit>
    suspend fun updateBusinessVerification(businessId: String, isVerified: Boolean): Result<Unit>
    suspend fun updateBusinessMustSee(businessId: String, isMustSee: Boolean): Result<Unit>
    
    // Administración de usuarios, reseñas y publicaciones
    suspend fun getAdminMetricsOverview(): Result<AdminOverviewMetricsDto>
    /**
     * Both filters are optional and default to null.
     */
    suspend fun getAdminUsers(search: String? = null, role: String? = null): Result<List<AdminUserItemDto>>
    /**
     * Role is a free String, as with the status updates.
     */
    suspend fun updateAdminUserRole(userId: String, role: String): Result<Unit>
    suspend fun updateAdminUserStatus(userId: String, isActive: Boolean): Result<Unit>
    suspend fun assignBusinessProvider(businessId: String, userId: String): Result<Unit>
    suspend fun getAdminReviews(status: String? = null): Result<List<AdminReviewItemDto>>
    suspend fun updateReviewStatus(reviewId: String, status: String): Result<Unit>
    suspend fun deleteAdminReview(reviewId: String): Result<Unit>
    suspend fun getAdminReviewCounts(): Result<AdminReviewCountsDto>
    suspend fun getAdminPosts(): Result<List<Post>>
    suspend fun updateAdminPostStatus(postId: String, status: String): Result<Unit>
    /**
     * StartDate and endDate are strings in no format fixed here; imageUrl and both dates may be
     * null.
     */
    suspend fun createPost(title: String, content: String, type: String, imageUrl: String?, startDate: String?, endDate: String?): Result<Unit>

    /**
     * BusinessId defaults to null, so a call may name no business.
     */
    suspend fun uploadBusinessImageBase64(base64: String, filename: String, isCover: Boolean, businessId: String? = null): Result<Unit>

    suspend fun getSliderPosts(): Result<List<Post>>
}
