package cl.turismo.santabarbara.presentation.directory

import android.location.Location
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.model.Category

/**
 * Estado de UI del directorio.
 */
data class DirectoryUiState(
    val isLoading:              Boolean              = false,
    val isRefreshing:           Boolean              = false,
    val isLoadingCategories:    Boolean              = false,
    val categories:             List<Category>       = emptyList(),
    val allBusinesses:          List<Business>       = emptyList(),
    val displayBusinesses:      List<Business>       = emptyList(),
    val searchTerm:             String               = "",
    val selectedCategorySlug:   String               = "",
    val filterType:             DirectoryFilterType  = DirectoryFilterType.ALL,
    val favoriteBusinessIds:    Set<String>          = emptySet(),
    // GPS / Ubicación
    val userLocation:           Location?            = null,
    val isGpsEnabled:           Boolean              = true,
    val hasLocationPermission:  Boolean              = true,
    // Filtros de distancia/ciudad
    val selectedRadiusKm:       Int?                 = null,
    val selectedCity:           String?              = null,
    val showGpsPromptDialog:    Boolean              = false,
    val pendingRadiusSelection: Int?                 = null,
    // Auth
    val isLoggedIn:             Boolean              = false,
    val error:                  String?              = null
)
