/*
 * Wraps each passport endpoint of TurismoApiService in a Result. A response counts as success only
 * if it is 2xx and has a body. Any other response becomes a failure whose Spanish message ends
 * with the HTTP code. An exception thrown by the call becomes a failure that carries that
 * exception. The methods share no state and can be called in any order. registerVisit is the only
 * one that uses the server's error body as its message.
 */
package cl.turismo.santabarbara.data.repository

import cl.turismo.santabarbara.data.remote.PassportBadgeDto
import cl.turismo.santabarbara.data.remote.PassportMapMarkerDto
import cl.turismo.santabarbara.data.remote.PassportSummaryDto
import cl.turismo.santabarbara.data.remote.PassportVisitDto
import cl.turismo.santabarbara.data.remote.PassportWishlistItemDto
import cl.turismo.santabarbara.data.remote.RegisterVisitRequestDto
import cl.turismo.santabarbara.data.remote.RegisterVisitResponseDto
import cl.turismo.santabarbara.data.remote.ToggleWishlistRequestDto
import cl.turismo.santabarbara.data.remote.ToggleWishlistResponseDto
import cl.turismo.santabarbara.data.remote.TurismoApiService
import cl.turismo.santabarbara.domain.repository.PassportRepository

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Passport calls straight over the API service; the DTOs are returned as they come, with no local
 * cache.
 */
@Singleton
class PassportRepositoryImpl @Inject constructor(
    private val apiService: TurismoApiService
) : PassportRepository {

    override suspend fun getSummary(): Result<PassportSummaryDto> {
        return try {
            val response = apiService.getPassportSummary()
            // A 2xx response with a null body still becomes a failure, so the non-null assertion
            // on the next line only runs once the body has been checked.
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                // Only the status code is kept; for example, a 404 gives a message ending in ":
                // 404". The error body is never read here.
                Result.failure(Exception("Error al cargar resumen del pasaporte: ${response.code()}"))
            }
        } catch (e: Exception) {
            // Network and JSON errors thrown by the call end up here as a failure instead of being
            // thrown to the caller.
            Result.failure(e)
        }
    }

    override suspend fun getVisits(page: Int, limit: Int): Result<List<PassportVisitDto>> {
        return try {
            // page and limit go to the server as given; the client does no range check.
            val response = apiService.getPassportVisits(page, limit)
            if (response.isSuccessful && response.body() != null) {
                // Only the data list is returned; the total in the body is dropped here.
                Result.success(response.body()!!.data)
            } else {
                Result.failure(Exception("Error al cargar visitas del pasaporte: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getWishlist(): Result<List<PassportWishlistItemDto>> {
        return try {
            val response = apiService.getPassportWishlist()
            if (response.isSuccessful && response.body() != null) {
                // The list comes back exactly as received; an empty list is still a success.
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Error al cargar lista de deseos: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getBadges(): Result<List<PassportBadgeDto>> {
        return try {
            val response = apiService.getPassportBadges()
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Error al cargar insignias: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getMapMarkers(): Result<List<PassportMapMarkerDto>> {
        return try {
            val response = apiService.getPassportMapMarkers()
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Error al cargar mapa del pasaporte: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun registerVisit(request: RegisterVisitRequestDto): Result<RegisterVisitResponseDto> {
        return try {
            // The request is sent as the caller built it. Choosing between qrToken and businessId
            // is left to the caller.
            val response = apiService.registerPassportVisit(request)
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                // The backend's error text, when present, is passed on as the failure message.
                val errorBody = response.errorBody()?.string() ?: "Error al registrar la visita"
                // Because the message comes from the error body, it has no status code in it,
                // unlike the other methods.
                Result.failure(Exception(errorBody))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun toggleWishlist(businessId: String, notes: String?): Result<ToggleWishlistResponseDto> {
        return try {
            // notes is passed through even when null; the server's reply message may also be null.
            val response = apiService.togglePassportWishlist(ToggleWishlistRequestDto(businessId, notes))
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Error al actualizar lista de deseos: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
