/*
 * Turns the tourism server's REST responses into domain models wrapped in Result, and keeps
 * favourite businesses in a local database through BusinessDao. Nearly every network method
 * follows one path: call TurismoApiService, require a 2xx status (and usually a non-null body),
 * map the DTO, and return Result.success. A bad status becomes Result.failure with a fixed Spanish
 * message, and a caught exception becomes Result.failure as well. Businesses are mapped either
 * inline (explore, detail) or through mapDtoToBusiness (own and admin listings), and the two
 * mappings fill different fields. Public posts pass through mapDtoToPost, which makes relative
 * image paths absolute against the host taken from NetworkConfig.BASE_URL. Image upload is two
 * calls in a fixed order: store the file, then attach the returned URL to a business.
 */
package cl.turismo.santabarbara.data.repository

import android.util.Base64

import cl.turismo.santabarbara.data.local.BusinessDao
import cl.turismo.santabarbara.data.local.FavoriteBusinessEntity
import cl.turismo.santabarbara.data.remote.AdminOverviewMetricsDto
import cl.turismo.santabarbara.data.remote.AdminReviewCountsDto
import cl.turismo.santabarbara.data.remote.AdminReviewItemDto
import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.data.remote.AssignProviderRequestDto
import cl.turismo.santabarbara.data.remote.BusinessDto
import cl.turismo.santabarbara.data.remote.CreateReviewRequestDto
import cl.turismo.santabarbara.data.remote.MetricHitRequestDto
import cl.turismo.santabarbara.data.remote.PostDto
import cl.turismo.santabarbara.data.remote.TurismoApiService
import cl.turismo.santabarbara.data.remote.UpdateMustSeeRequestDto
import cl.turismo.santabarbara.data.remote.UpdateStatusRequestDto
import cl.turismo.santabarbara.data.remote.UpdateUserRoleRequestDto
import cl.turismo.santabarbara.data.remote.UpdateUserStatusRequestDto
import cl.turismo.santabarbara.data.remote.UpdateVerificationRequestDto
import cl.turismo.santabarbara.domain.model.ActiveEvent
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.BusinessHour
import cl.turismo.santabarbara.domain.model.BusinessImage
import cl.turismo.santabarbara.domain.model.BusinessReviews
import cl.turismo.santabarbara.domain.model.Category
import cl.turismo.santabarbara.domain.model.CommunityReview
import cl.turismo.santabarbara.domain.model.MapPin
import cl.turismo.santabarbara.domain.model.Post
import cl.turismo.santabarbara.domain.model.Review
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import cl.turismo.santabarbara.utils.NetworkConfig

import java.io.File

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Injected singleton whose only state is the API service and DAO it receives. Every method reads
 * and writes through those two, so instances can be shared across screens.
 */
@Singleton
class TurismoRepositoryImpl @Inject constructor(
    private val apiService: TurismoApiService,
    private val businessDao: BusinessDao
) : TurismoRepository {

    /**
     * Copies each category DTO field one to one. An empty server list gives a successful empty
     * list, not a failure, and the failure message carries the HTTP code.
     */
    override suspend fun getCategories(): Result<List<Category>> {
        return try {
            val response = apiService.getCategories()
            // Retrofit's Response.body() returns the same stored object on each call, so this null
            // check is what makes the !! on the next line hold.
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.map { dto ->
                    Category(
                        id = dto.id,
                        name = dto.name,
                        slug = dto.slug,
                        icon = dto.icon,
                        parentId = dto.parentId,
                        color = dto.color,
                        imageUrl = dto.imageUrl
                    )
                })
            } else {
                Result.failure(Exception("Error al cargar categorías: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Every filter is optional and is forwarded unchanged, nulls included. Page and limit are
     * always sent.
     */
    override suspend fun exploreBusinesses(
        searchTerm: String?,
        categorySlug: String?,
        city: String?,
        communeId: String?,
        lat: Double?,
        lng: Double?,
        radiusKm: Int?,
        sortBy: String?,
        page: Int,
        limit: Int
    ): Result<List<Business>> {
        return try {
            // The arguments are positional, so their order must match the parameter order of
            // TurismoApiService.explore. Swapping two nullable Strings such as city and communeId
            // would still compile but filter wrongly.
            val response = apiService.explore(
                searchTerm,
                categorySlug,
                city,
                communeId,
                lat,
                lng,
                radiusKm,
                sortBy,
                page,
                limit
            )
            if (response.isSuccessful && response.body() != null) {
                // Only the data list of the wrapped response is kept. Any paging totals the server
                // sends with it are dropped, so callers see just one page of businesses.
                val data = response.body()!!.data
                // Same inline mapping as getBusinessDetail, and richer than mapDtoToBusiness: it
                // includes social links, prices, hours and seasonal info, but no status or owner.
                // Missing coordinates are replaced by fixed fallback values so a Business always
                // has a position. maxPhotos takes the DTO's own value, else the membership plan's,
                // else 5. For example, null and 10 give 10, and null and no plan give 5. A null
                // monthViews becomes 0.
                Result.success(data.map { dto ->
                    Business(
                        id = dto.id,
                        name = dto.name,
                        slug = dto.slug,
                        description = dto.description,
                        phone = dto.phone,
                        whatsapp = dto.whatsapp,
                        website = dto.website,
                        instagram = dto.instagram,
                        facebook = dto.facebook,
                        tiktok = dto.tiktok,
                        priceLevel = dto.priceLevel,
                        priceFrom = dto.priceFrom,
                        priceInfo = dto.priceInfo,
                        address = dto.address,
                        reference = dto.reference,
                        latitude = dto.latitude ?: -37.6688,
                        longitude = dto.longitude ?: -72.0210,
                        isFeatured = dto.isFeatured,
                        isVerified = dto.isVerified,
                        distanceMeters = dto.distanceMeters,
                        communeName = dto.communeName,
                        categories = dto.categories.map { c ->
                            Category(
                                id = c.id,
                                name = c.name,
                                slug = c.slug,
                                icon = c.icon,
                                parentId = c.parentId,
                                color = c.color,
                                imageUrl = c.imageUrl
                            )
                        },
                        images = dto.images.map { i -> BusinessImage(i.id, i.url, i.caption, i.isCover) },
                        hours = dto.hours.map { h -> BusinessHour(h.dayOfWeek, h.openTime, h.closeTime, h.isClosed) },
                        isSeasonalClosed = dto.isSeasonalClosed,
                        seasonalReopenInfo = dto.seasonalReopenInfo,
                        maxPhotos = dto.maxPhotos ?: dto.membershipPlan?.maxPhotos ?: 5,
                        planName = dto.planName ?: dto.membershipPlan?.name,
                        monthViews = dto.monthViews ?: 0,
                        isMustSee = dto.isMustSee
                    )
                })
            } else {
                // A 2xx response with a null body also lands here and reports its 2xx code.
                Result.failure(Exception("Error en respuesta del servidor: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Pins keep lat and lng exactly as sent, with no fallback coordinates, unlike the business
     * mappings. activeEvent stays null when the pin has no event. The failure message carries no
     * HTTP code.
     */
    override suspend fun getMapPins(): Result<List<MapPin>> {
        return try {
            val response = apiService.getMapPins()
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.map { dto ->
                    MapPin(
                        id = dto.id,
                        name = dto.name,
                        slug = dto.slug,
                        description = dto.description,
                        lat = dto.lat,
                        lng = dto.lng,
                        categoryIcon = dto.categoryIcon,
                        categoryName = dto.categoryName,
                        communeName = dto.communeName,
                        regionName = dto.regionName,
                        address = dto.address,
                        phone = dto.phone,
                        whatsapp = dto.whatsapp,
                        coverImage = dto.coverImage,
                        isFeatured = dto.isFeatured,
                        isVerified = dto.isVerified,
                        isSeasonalClosed = dto.isSeasonalClosed,
                        seasonalReopenInfo = dto.seasonalReopenInfo,
                        hours = dto.hours.map { h -> BusinessHour(h.dayOfWeek, h.openTime, h.closeTime, h.isClosed) },
                        categoryColor = dto.categoryColor,
                        activeEvent = dto.activeEvent?.let { ev ->
                            ActiveEvent(ev.id, ev.title, ev.content, ev.imageUrl, ev.startDate, ev.endDate)
                        }
                    )
                })
            } else {
                Result.failure(Exception("Error al cargar pines de mapa"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * slugOrId is passed through untouched, so the server decides whether it is a slug or an id.
     * Any change to the Business fields here should be mirrored in exploreBusinesses, which builds
     * the same object.
     */
    override suspend fun getBusinessDetail(slugOrId: String): Result<Business> {
        return try {
            val response = apiService.getBusinessDetail(slugOrId)
            if (response.isSuccessful && response.body() != null) {
                val dto = response.body()!!
                Result.success(
                    Business(
                        id = dto.id,
                        name = dto.name,
                        slug = dto.slug,
                        description = dto.description,
                        phone = dto.phone,
                        whatsapp = dto.whatsapp,
                        website = dto.website,
                        instagram = dto.instagram,
                        facebook = dto.facebook,
                        tiktok = dto.tiktok,
                        priceLevel = dto.priceLevel,
                        priceFrom = dto.priceFrom,
                        priceInfo = dto.priceInfo,
                        address = dto.address,
                        reference = dto.reference,
                        latitude = dto.latitude ?: -37.6688,
                        longitude = dto.longitude ?: -72.0210,
                        isFeatured = dto.isFeatured,
                        isVerified = dto.isVerified,
                        distanceMeters = dto.distanceMeters,
                        communeName = dto.communeName,
                        categories = dto.categories.map { c ->
                            Category(
                                id = c.id,
                                name = c.name,
                                slug = c.slug,
                                icon = c.icon,
                                parentId = c.parentId,
                                color = c.color,
                                imageUrl = c.imageUrl
                            )
                        },
                        images = dto.images.map { i -> BusinessImage(i.id, i.url, i.caption, i.isCover) },
                        hours = dto.hours.map { h -> BusinessHour(h.dayOfWeek, h.openTime, h.closeTime, h.isClosed) },
                        isSeasonalClosed = dto.isSeasonalClosed,
                        seasonalReopenInfo = dto.seasonalReopenInfo,
                        maxPhotos = dto.maxPhotos ?: dto.membershipPlan?.maxPhotos ?: 5,
                        planName = dto.planName ?: dto.membershipPlan?.name,
                        monthViews = dto.monthViews ?: 0,
                        isMustSee = dto.isMustSee
                    )
                )
            } else {
                // Unlike getMyBusiness, the failure text includes the status code, so a 404 and a
                // 500 can be told apart.
                Result.failure(Exception("Error al cargar detalle del comercio: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Turns a stored image path into something loadable, or null. If BASE_URL is a host H followed
     * by "/api/...", both "uploads/a.jpg" and "/uploads/a.jpg" become H + "/uploads/a.jpg".
     */
    private fun resolveImageUrl(raw: String?): String? {
        // orEmpty maps null to an empty string, so null, empty and whitespace-only inputs all take
        // the same early return and give null.
        val trimmed = raw?.trim().orEmpty()
        if (trimmed.isBlank()) return null
        // Absolute http or https URLs come back trimmed but otherwise unchanged. Every other value
        // is treated as a path on the API host.
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) return trimmed

        // Everything from the first "/api/" onward is removed, then any trailing slashes. If
        // BASE_URL has no "/api/", substringBefore returns the whole string, and only trailing
        // slashes are dropped.
        val host = NetworkConfig.BASE_URL.substringBefore("/api/").trimEnd('/')
        // Either branch yields exactly one slash between host and path.
        return if (trimmed.startsWith("/")) "$host$trimmed" else "$host/$trimmed"
    }

    /**
     * Shared by the public, slider and post-detail calls, so all three get absolute image URLs and
     * the same fallbacks. getAdminPosts does not use it.
     */
    private fun mapDtoToPost(dto: PostDto): Post {
        // resolveImageUrl returns null for blank entries, so mapNotNull drops them. A null images
        // list becomes an empty list.
        val resolvedImages = dto.images?.mapNotNull { resolveImageUrl(it) } ?: emptyList()
        // The cover is the resolved imageUrl when present, else the first gallery image, else
        // null.
        val coverImage = resolveImageUrl(dto.imageUrl) ?: resolvedImages.firstOrNull()

        // Cover first, then gallery images not already present. With imageUrl null and images
        // ["a", "/a", "b"], both "a" and "/a" resolve to H/a, so the cover is H/a and the result
        // is [H/a, H/b].
        val mergedImages = buildList {
            if (!coverImage.isNullOrBlank()) add(coverImage)
            resolvedImages.forEach { if (it.isNotBlank() && !contains(it)) add(it) }
        }

        // businessId prefers the flat field, then the nested business's id, and falls back to an
        // empty string, so it is never null here.
        return Post(
            id = dto.id,
            businessId = dto.businessId ?: dto.business?.id ?: "",
            type = dto.type,
            title = dto.title,
            content = dto.content,
            imageUrl = coverImage,
            startDate = dto.startDate,
            endDate = dto.endDate,
            isFeatured = dto.isFeatured,
            businessName = dto.business?.name,
            inSlider = dto.inSlider,
            sliderOrder = dto.sliderOrder,
            businessSlug = dto.business?.slug,
            status = dto.status,
            images = mergedImages,
            scheduleInfo = dto.scheduleInfo,
            locationName = dto.locationName,
            locationAddress = dto.locationAddress,
            latitude = dto.latitude,
            longitude = dto.longitude,
            contactPhone = dto.contactPhone,
            additionalInfo = dto.additionalInfo,
            businessAddress = dto.business?.address,
            businessCommuneName = dto.business?.communeName,
            businessPhone = dto.business?.phone,
            businessWhatsapp = dto.business?.whatsapp,
            businessLatitude = dto.business?.latitude,
            businessLongitude = dto.business?.longitude
        )
    }

    /**
     * Both filters are forwarded as given. The list is mapped item by item through mapDtoToPost in
     * server order.
     */
    override suspend fun getPublicPosts(type: String?, businessId: String?): Result<List<Post>> {
        return try {
            val response = apiService.getPublicPosts(type, businessId)
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.map { mapDtoToPost(it) })
            } else {
                Result.failure(Exception("Error al cargar publicaciones"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Posts keep the server's order. Nothing here sorts by sliderOrder, so any ordering comes from
     * the endpoint or the caller.
     */
    override suspend fun getSliderPosts(): Result<List<Post>> {
        return try {
            val response = apiService.getSliderPosts()
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.map { mapDtoToPost(it) })
            } else {
                Result.failure(Exception("Error al cargar slider de portada"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Every non-2xx status, and a null body, gives the same "not found" message, whatever the real
     * cause.
     */
    override suspend fun getPublicPostDetail(postId: String): Result<Post> {
        return try {
            val response = apiService.getPublicPostDetail(postId)
            if (response.isSuccessful && response.body() != null) {
                Result.success(mapDtoToPost(response.body()!!))
            } else {
                Result.failure(Exception("No se encontró el evento o publicación"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only the status code matters. Any response body is ignored.
     */
    override suspend fun recordMetricHit(businessId: String, type: String): Result<Unit> {
        return try {
            val response = apiService.recordMetricHit(MetricHitRequestDto(businessId, type))
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Error al registrar métrica"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Reads only the local database and never the network. The DAO's Flow is remapped on every
     * emission, so collectors see favourites change without polling. It is not wrapped in Result,
     * so DAO errors reach the collector as thrown exceptions.
     */
    override fun getFavoriteBusinesses(): Flow<List<Business>> {
        return businessDao.getAllFavorites().map { list ->
            list.map { it.toDomain() }
        }
    }

    /**
     * Delegates straight to the DAO without Result wrapping or try/catch, so a database error
     * propagates to the caller.
     */
    override suspend fun isFavorite(businessId: String): Boolean {
        return businessDao.isFavorite(businessId)
    }

    /**
     * Reads the current state first, then deletes or inserts. The stored row is a snapshot built
     * from the Business passed in, so later server changes to that business are not reflected in
     * favourites until it is toggled again.
     */
    override suspend fun toggleFavorite(business: Business) {
        if (businessDao.isFavorite(business.id)) {
            businessDao.deleteFavorite(business.id)
        } else {
            businessDao.insertFavorite(FavoriteBusinessEntity.fromDomain(business))
        }
    }

    /**
     * Uses mapDtoToBusiness, so the result carries status and owner fields but no hours, prices or
     * social links beyond Instagram. Any failed status is reported as "no business for this user",
     * whatever the code.
     */
    override suspend fun getMyBusiness(): Result<Business> {
        return try {
            val response = apiService.getMyBusiness()
            if (response.isSuccessful && response.body() != null) {
                Result.success(mapDtoToBusiness(response.body()!!))
            } else {
                Result.failure(Exception("No se encontró ficha comercial para este usuario"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only the name is required. The other five fields are nullable and are cleared on the server
     * when left null, because of how the payload below is built.
     */
    override suspend fun updateMyBusiness(
        name: String,
        description: String?,
        phone: String?,
        whatsapp: String?,
        website: String?,
        instagram: String?
    ): Result<Business> {
        return try {
            // All six keys are always sent, a null value as an empty string. createPost, by
            // contrast, leaves absent fields out.
            val payload = mapOf(
                "name" to name,
                "description" to description,
                "phone" to phone,
                "whatsapp" to whatsapp,
                "website" to website,
                "instagram" to instagram
            )
            // orEmpty turns each null into "", so phone = null goes out as "phone": "". The reply
            // is mapped and returned, giving the caller the server's stored version rather than
            // the values sent.
            val response = apiService.updateMyBusiness(payload.mapValues { it.value.orEmpty() })
            if (response.isSuccessful && response.body() != null) {
                Result.success(mapDtoToBusiness(response.body()!!))
            } else {
                Result.failure(Exception("Error al actualizar la ficha comercial: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Reads the whole file into memory, builds a data URI and hands it to
     * uploadBusinessImageBase64 without a businessId. A missing or unreadable file throws in
     * readBytes and comes back as Result.failure.
     */
    override suspend fun uploadBusinessImage(file: File, isCover: Boolean): Result<Unit> {
        return try {
            val bytes = file.readBytes()
            // The media type is fixed to image/jpeg whatever the file holds. NO_WRAP keeps the
            // Base64 text on one line with no line breaks.
            val base64 = "data:image/jpeg;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
            uploadBusinessImageBase64(base64, file.name, isCover)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Stores the image first and then attaches it, and the order matters because the second call
     * needs the URL returned by the first. A failure at either step stops there with its own
     * message.
     */
    override suspend fun uploadBusinessImageBase64(base64: String, filename: String, isCover: Boolean, businessId: String?): Result<Unit> {
        return try {
            // 1. Subir el archivo al servidor
            val uploadResp = apiService.uploadFile(mapOf("file" to base64, "filename" to filename))
            // A 2xx response without a "url" key also takes the else branch. For a successful
            // response errorBody() is null, so the message then falls back to the text that
            // includes the status code.
            if (uploadResp.isSuccessful && uploadResp.body()?.get("url") != null) {
                val url = uploadResp.body()!!["url"]!!
                // 2. Vincular la URL con el comercio
                val bindPayload = mutableMapOf("url" to url, "caption" to "Foto oficial de la galería", "isCover" to isCover)
                // The businessId key is sent only when the id is non-blank, so a null or "" id
                // leaves it out of the request entirely.
                if (!businessId.isNullOrBlank()) {
                    bindPayload["businessId"] = businessId
                }
                val bindResp = apiService.addBusinessImage(bindPayload)
                // If this call fails, nothing here removes the file already stored by uploadFile
                // in step 1.
                if (bindResp.isSuccessful) {
                    Result.success(Unit)
                } else {
                    // The server's raw error body text becomes the exception message shown to
                    // callers.
                    Result.failure(Exception(bindResp.errorBody()?.string() ?: "Error al registrar imagen en la galería"))
                }
            } else {
                Result.failure(Exception(uploadResp.errorBody()?.string() ?: "Error al subir imagen al servidor (${uploadResp.code()})"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * title, content and type are always sent. The optional fields are added only when non-null,
     * so an empty string is still sent while null omits the key. The response body is ignored.
     */
    override suspend fun createPost(
        title: String,
        content: String,
        type: String,
        imageUrl: String?,
        startDate: String?,
        endDate: String?
    ): Result<Unit> {
        return try {
            val payload = mutableMapOf(
                "title" to title,
                "content" to content,
                "type" to type
            )
            if (imageUrl != null) payload["imageUrl"] = imageUrl
            if (startDate != null) payload["startDate"] = startDate
            if (endDate != null) payload["endDate"] = endDate
            val response = apiService.createPost(payload)
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Error al crear publicación"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The total and the average come from the server and are not computed from the returned list.
     * A review without a user keeps a null name and avatar.
     */
    override suspend fun getBusinessReviews(businessId: String): Result<BusinessReviews> {
        return try {
            val response = apiService.getBusinessReviews(businessId)
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()!!
                Result.success(
                    BusinessReviews(
                        totalReviews = data.totalReviews,
                        averageRating = data.averageRating,
                        reviews = data.reviews.map { item ->
                            Review(
                                id = item.id,
                                rating = item.rating,
                                comment = item.comment,
                                createdAt = item.createdAt,
                                userName = item.user?.fullName,
                                userAvatar = item.user?.avatarUrl
                            )
                        }
                    )
                )
            } else {
                Result.failure(Exception("Error al cargar comentarios: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fills gaps with fixed text so the UI never shows null. A missing comment becomes "", and a
     * missing author becomes "Turista". authorOrigin uses the user's city, else the business name,
     * else "Turista Comunal". With no city and a business named X, the origin is X.
     */
    override suspend fun getLatestApprovedReviews(limit: Int): Result<List<CommunityReview>> {
        return try {
            val response = apiService.getLatestApprovedReviews(limit)
            if (response.isSuccessful && response.body() != null) {
                Result.success(
                    response.body()!!.map { dto ->
                        CommunityReview(
                            id = dto.id,
                            rating = dto.rating,
                            comment = dto.comment ?: "",
                            authorName = dto.user?.fullName ?: "Turista",
                            authorAvatarUrl = dto.user?.avatarUrl,
                            authorOrigin = dto.user?.city ?: if (dto.business != null) dto.business.name else "Turista Comunal",
                            businessName = dto.business?.name ?: "Santa Bárbara",
                            createdAt = dto.createdAt
                        )
                    }
                )
            } else {
                Result.failure(Exception("Error al cargar opiniones: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * On success returns the server's message text. On failure returns the raw error body, falling
     * back to a generic message when none is present.
     */
    override suspend fun createReview(businessId: String, rating: Int, comment: String): Result<String> {
        return try {
            val response = apiService.createReview(
                CreateReviewRequestDto(businessId = businessId, rating = rating, comment = comment)
            )
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.message)
            } else {
                val errorBody = response.errorBody()?.string() ?: "Error al enviar opinión"
                Result.failure(Exception(errorBody))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Narrower than the inline mapping in exploreBusinesses: it does not pass facebook, tiktok,
     * prices, hours or seasonal fields. It adds status, defaulting to "APROBADO" when absent, plus
     * the owner's userId and user, passed through as received.
     */
    private fun mapDtoToBusiness(dto: BusinessDto): Business {
        return Business(
            id = dto.id,
            name = dto.name,
            slug = dto.slug,
            description = dto.description,
            phone = dto.phone,
            whatsapp = dto.whatsapp,
            website = dto.website,
            instagram = dto.instagram,
            address = dto.address,
            reference = dto.reference,
            latitude = dto.latitude ?: -37.6688,
            longitude = dto.longitude ?: -72.0210,
            isFeatured = dto.isFeatured,
            isVerified = dto.isVerified,
            distanceMeters = dto.distanceMeters,
            communeName = dto.communeName,
            categories = dto.categories.map { c ->
                Category(c.id, c.name, c.slug, c.icon, c.parentId, c.color, c.imageUrl)
            },
            images = dto.images.map { i -> BusinessImage(i.id, i.url, i.caption, i.isCover) },
            status = dto.status ?: "APROBADO",
            maxPhotos = dto.maxPhotos ?: dto.membershipPlan?.maxPhotos ?: 5,
            planName = dto.planName ?: dto.membershipPlan?.name,
            monthViews = dto.monthViews ?: 0,
            isMustSee = dto.isMustSee,
            userId = dto.userId,
            user = dto.user
        )
    }

    /**
     * Goes through mapDtoToBusiness so that admin screens get each business's status and owner.
     */
    override suspend fun getAdminBusinesses(): Result<List<Business>> {
        return try {
            val response = apiService.getAdminBusinesses()
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!.map { mapDtoToBusiness(it) })
            } else {
                Result.failure(Exception("Error al cargar comercios para administración"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The status string is sent as given. Only the HTTP code is checked, and every failure gives
     * the same message.
     */
    override suspend fun updateBusinessStatus(businessId: String, status: String): Result<Unit> {
        return try {
            val resp = apiService.updateBusinessStatus(businessId, UpdateStatusRequestDto(status))
            if (resp.isSuccessful) Result.success(Unit) else Result.failure(Exception("Error al actualizar estado del comercio"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same pattern as updateBusinessStatus: a request DTO carrying one value, and only the status
     * code checked.
     */
    override suspend fun updateBusinessVerification(businessId: String, isVerified: Boolean): Result<Unit> {
        return try {
            val resp = apiService.updateBusinessVerification(businessId, UpdateVerificationRequestDto(isVerified))
            if (resp.isSuccessful) Result.success(Unit) else Result.failure(Exception("Error al actualizar verificación"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the new must-see flag and ignores any body the server returns.
     */
    override suspend fun updateBusinessMustSee(businessId: String, isMustSee: Boolean): Result<Unit> {
        return try {
            val resp = apiService.updateBusinessMustSee(businessId, UpdateMustSeeRequestDto(isMustSee))
            if (resp.isSuccessful) Result.success(Unit) else Result.failure(Exception("Error al actualizar imperdible"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Links the business to the given user id. A server rejection reports only a fixed message,
     * not the reason.
     */
    override suspend fun assignBusinessProvider(businessId: String, userId: String): Result<Unit> {
        return try {
            val resp = apiService.assignBusinessProvider(businessId, AssignProviderRequestDto(userId))
            if (resp.isSuccessful) Result.success(Unit) else Result.failure(Exception("Error al asignar prestador al comercio"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The DTO is returned unmapped, so callers depend on the remote data type directly.
     */
    override suspend fun getAdminMetricsOverview(): Result<AdminOverviewMetricsDto> {
        return try {
            val resp = apiService.getAdminMetricsOverview()
            if (resp.isSuccessful && resp.body() != null) {
                Result.success(resp.body()!!)
            } else {
                Result.failure(Exception("Error al cargar métricas de administración"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * status is forwarded as given. The review DTOs are returned unmapped.
     */
    override suspend fun getAdminReviews(status: String?): Result<List<AdminReviewItemDto>> {
        return try {
            val resp = apiService.getAdminReviews(status)
            if (resp.isSuccessful && resp.body() != null) {
                Result.success(resp.body()!!)
            } else {
                Result.failure(Exception("Error al cargar opiniones de administración"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Returns the count DTO unchanged, and a null body counts as a failure.
     */
    override suspend fun getAdminReviewCounts(): Result<AdminReviewCountsDto> {
        return try {
            val resp = apiService.getAdminReviewCounts()
            if (resp.isSuccessful && resp.body() != null) {
                Result.success(resp.body()!!)
            } else {
                Result.failure(Exception("Error al cargar conteo de opiniones"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Uses the same UpdateStatusRequestDto as the business status change, against the review
     * endpoint.
     */
    override suspend fun updateReviewStatus(reviewId: String, status: String): Result<Unit> {
        return try {
            val resp = apiService.updateReviewStatus(reviewId, UpdateStatusRequestDto(status))
            if (resp.isSuccessful) Result.success(Unit) else Result.failure(Exception("Error al actualizar estado de la opinión"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only the status code is checked, and any response body is ignored.
     */
    override suspend fun deleteAdminReview(reviewId: String): Result<Unit> {
        return try {
            val resp = apiService.deleteAdminReview(reviewId)
            if (resp.isSuccessful) Result.success(Unit) else Result.failure(Exception("Error al eliminar la opinión"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Keeps only the data list of the wrapped response. Both filters are optional and forwarded
     * unchanged.
     */
    override suspend fun getAdminUsers(search: String?, role: String?): Result<List<AdminUserItemDto>> {
        return try {
            val resp = apiService.getAdminUsers(search, role)
            if (resp.isSuccessful && resp.body() != null) {
                Result.success(resp.body()!!.data)
            } else {
                Result.failure(Exception("Error al cargar usuarios"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The role string is sent as given to the server.
     */
    override suspend fun updateAdminUserRole(userId: String, role: String): Result<Unit> {
        return try {
            val resp = apiService.updateAdminUserRole(userId, UpdateUserRoleRequestDto(role))
            if (resp.isSuccessful) Result.success(Unit) else Result.failure(Exception("Error al actualizar rol del usuario"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Sends the active flag as given, and only the status code is checked.
     */
    override suspend fun updateAdminUserStatus(userId: String, isActive: Boolean): Result<Unit> {
        return try {
            val resp = apiService.updateAdminUserStatus(userId, UpdateUserStatusRequestDto(isActive))
            if (resp.isSuccessful) Result.success(Unit) else Result.failure(Exception("Error al actualizar estado del usuario"))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Builds each Post inline instead of through mapDtoToPost. As a result, imageUrl is not made
     * absolute, no gallery or location fields are filled, and businessId falls back to "" when
     * there is no business.
     */
    override suspend fun getAdminPosts(): Result<List<Post>> {
        return try {
            val resp = apiService.getAdminPosts()
            if (resp.isSuccessful && resp.body() != null) {
                Result.success(
                    resp.body()!!.map {
                        // A missing status defaults to "PUBLICADO".
                        Post(
                            id = it.id,
                            businessId = it.business?.id ?: "",
                            businessName = it.business?.name,
                            type = it.type,
                            title = it.title,
                            content = it.content,
                            imageUrl = it.imageUrl,
                            startDate = it.startDate,
                            endDate = it.endDate,
                            isFeatured = it.isFeatured,
                            status = it.status ?: "PUBLICADO",
                            inSlider = it.inSlider
                        )
                    }
                )
            } else {
                Result.failure(Exception("Error al cargar publicaciones"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The body is a plain one-key map {"status": status}, not the UpdateStatusRequestDto that the
     * business and review status calls use.
     */
    override suspend fun updateAdminPostStatus(postId: String, status: String): Result<Unit> {
        return try {
            val resp = apiService.updatePostStatus(postId, mapOf("status" to status))
            if (resp.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Error al actualizar estado de la publicación"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
