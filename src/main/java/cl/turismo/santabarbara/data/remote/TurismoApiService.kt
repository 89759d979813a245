/*
 * Declares the app's REST contract for Retrofit, which generates an implementation whose suspend
 * methods each make one HTTP call on a path relative to the configured base URL. The endpoints
 * cover sign-in, public home content, reviews, the passport, the owner's business panel and admin
 * moderation. Every method returns a Response, so HTTP error codes come back as values the caller
 * must check with isSuccessful, while network failures still throw. Request DTOs and maps are
 * serialized into the body by the configured converter, and null query arguments are left out of
 * the URL.
 */
package cl.turismo.santabarbara.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface TurismoApiService {

    /**
     * All three sign-in routes return AuthResponseDto, so callers can handle every login path the
     * same way.
     */
    @POST("auth/register")
    suspend fun register(@Body request: RegisterRequestDto): Response<AuthResponseDto>

    @POST("auth/login")
    suspend fun login(@Body request: LoginRequestDto): Response<AuthResponseDto>

    @POST("auth/google")
    suspend fun googleLogin(@Body request: GoogleLoginRequestDto): Response<AuthResponseDto>

    // --- Home screen ---

    @GET("public/map-pins")
    suspend fun getMapPins(): Response<List<MapPinDto>>

    /**
     * Each null filter is omitted from the query string, while page and limit are always sent. For
     * example, explore(categorySlug = "x") requests
     * public/explore?category_slug=x&page=1&limit=20.
     */
    @GET("public/explore")
    suspend fun explore(
        @Query("search_term") searchTerm: String? = null,
        @Query("category_slug") categorySlug: String? = null,
        @Query("city") city: String? = null,
        @Query("commune_id") communeId: String? = null,
        @Query("lat") lat: Double? = null,
        @Query("lng") lng: Double? = null,
        @Query("radius_km") radiusKm: Int? = null,
        @Query("sort_by") sortBy: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20
    ): Response<ExploreResponseDto>

    @GET("businesses/categories")
    suspend fun getCategories(): Response<List<CategoryDto>>

    @GET("public/app-version")
    suspend fun getAppVersion(): Response<AppVersionDto>

    @GET("public/emergencies")
    suspend fun getEmergencies(): Response<List<EmergencyServiceDto>>

    @GET("public/posts/slider")
    suspend fun getSliderPosts(): Response<List<PostDto>>

    /**
     * The id is URL-encoded into a single path segment, so a slash inside it cannot change the
     * route.
     */
    @GET("public/posts/{id}")
    suspend fun getPublicPostDetail(
        @Path("id") id: String
    ): Response<PostDto>

    /**
     * With both arguments null, no query is added and the request is plain public/posts.
     */
    @GET("public/posts")
    suspend fun getPublicPosts(
        @Query("type") type: String? = null,
        @Query("businessId") businessId: String? = null
    ): Response<List<PostDto>>

    /** Métrica hacia API propia. */
    @POST("public/metrics/hit")
    suspend fun recordMetricHit(@Body request: MetricHitRequestDto): Response<Unit>

    /**
     * Omitting limit sends limit=10.
     */
    @GET("public/reviews/latest")
    suspend fun getLatestApprovedReviews(
        @Query("limit") limit: Int = 10
    ): Response<List<PublicReviewItemDto>>

    @GET("public/businesses/{slugOrId}")
    suspend fun getBusinessDetail(
        @Path("slugOrId") slugOrId: String
    ): Response<BusinessDto>

    @GET("public/reviews/business/{businessId}")
    suspend fun getBusinessReviews(
        @Path("businessId") businessId: String
    ): Response<BusinessReviewsResponseDto>

    @POST("reviews")
    suspend fun createReview(
        @Body request: CreateReviewRequestDto
    ): Response<CreateReviewResponseDto>

    // --- Passport ---

    @POST("passport/visits")
    suspend fun registerPassportVisit(
        @Body request: RegisterVisitRequestDto
    ): Response<RegisterVisitResponseDto>

    @GET("passport/summary")
    suspend fun getPassportSummary(): Response<PassportSummaryDto>

    /**
     * Without arguments this asks for page 1 with up to 50 visits.
     */
    @GET("passport/visits")
    suspend fun getPassportVisits(
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): Response<PassportVisitsResponseDto>

    @GET("passport/badges")
    suspend fun getPassportBadges(): Response<List<PassportBadgeDto>>

    @GET("passport/map")
    suspend fun getPassportMapMarkers(): Response<List<PassportMapMarkerDto>>

    @GET("passport/wishlist")
    suspend fun getPassportWishlist(): Response<List<PassportWishlistItemDto>>

    @POST("passport/wishlist/toggle")
    suspend fun togglePassportWishlist(
        @Body request: ToggleWishlistRequestDto
    ): Response<ToggleWishlistResponseDto>

    // --- Business Panel ---

    @GET("businesses/me")
    suspend fun getMyBusiness(): Response<BusinessDto?>

    /**
     * The body is a flat string map, so only fields with string values can be sent through this
     * call.
     */
    @PUT("businesses/me")
    suspend fun updateMyBusiness(@Body body: Map<String, String>): Response<BusinessDto>

    @POST("posts")
    suspend fun createPost(@Body post: Map<String, @JvmSuppressWildcards Any>): Response<Unit>

    /**
     * Both the request and the reply are string maps, so any file content must travel as string
     * values inside the JSON.
     */
    @POST("upload")
    suspend fun uploadFile(@Body body: Map<String, String>): Response<Map<String, String>>

    // --- Admin Panel ---

    @GET("users/admin/all")
    suspend fun getAdminUsers(
        @Query("search") search: String? = null,
        @Query("role") role: String? = null,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 50
    ): Response<AdminUsersResponseDto>

    /**
     * Activation is changed by PATCH on the status sub-path, while the role goes through a PUT on
     * the user itself.
     */
    @PATCH("users/admin/{id}/status")
    suspend fun updateAdminUserStatus(
        @Path("id") userId: String,
        @Body request: UpdateUserStatusRequestDto
    ): Response<Unit>

    @PUT("users/admin/{id}")
    suspend fun updateAdminUserRole(
        @Path("id") userId: String,
        @Body request: UpdateUserRoleRequestDto
    ): Response<Unit>

    @GET("businesses/admin/all")
    suspend fun getAdminBusinesses(): Response<List<BusinessDto>>

    @PATCH("businesses/{id}/verify")
    suspend fun updateBusinessVerification(
        @Path("id") businessId: String,
        @Body request: UpdateVerificationRequestDto
    ): Response<Unit>

    /**
     * Uses the same UpdateStatusRequestDto as updateReviewStatus, so both send a single status
     * string.
     */
    @PATCH("businesses/{id}/status")
    suspend fun updateBusinessStatus(
        @Path("id") businessId: String,
        @Body request: UpdateStatusRequestDto
    ): Response<Unit>

    @PATCH("businesses/admin/{id}/assign-provider")
    suspend fun assignBusinessProvider(
        @Path("id") businessId: String,
        @Body request: AssignProviderRequestDto
    ): Response<Unit>

    @PATCH("businesses/{id}/must-see")
    suspend fun updateBusinessMustSee(
        @Path("id") businessId: String,
        @Body request: UpdateMustSeeRequestDto
    ): Response<Unit>

    @GET("businesses/admin/metrics/overview")
    suspend fun getAdminMetricsOverview(): Response<AdminOverviewMetricsDto>

    @GET("posts/admin/all")
    suspend fun getAdminPosts(): Response<List<PostDto>>

    /**
     * The raw map lets the caller choose the body keys, unlike the typed status DTO used for
     * businesses and reviews.
     */
    @PATCH("posts/admin/{id}/status")
    suspend fun updatePostStatus(
        @Path("id") postId: String,
        @Body body: Map<String, String>
    ): Response<Unit>

    @GET("reviews/admin/counts")
    suspend fun getAdminReviewCounts(): Response<AdminReviewCountsDto>

    @GET("reviews/admin/all")
    suspend fun getAdminReviews(
        @Query("status") status: String? = null
    ): Response<List<AdminReviewItemDto>>

    @PATCH("reviews/admin/{id}/status")
    suspend fun updateReviewStatus(
        @Path("id") reviewId: String,
        @Body request: UpdateStatusRequestDto
    ): Response<Unit>

    /**
     * The request carries no body, and success can only be read from the response code.
     */
    @DELETE("reviews/admin/{id}")
    suspend fun deleteAdminReview(
        @Path("id") reviewId: String
    ): Response<Unit>

    /** Adds gallery images to the authenticated business. */
    @POST("businesses/me/images")
    suspend fun addBusinessImage(@Body body: Map<String, @JvmSuppressWildcards Any>): Response<Unit>
}
