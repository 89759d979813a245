/*
 * Runs an admin screen: it loads businesses, reviews, review counts, users, posts and metrics from
 * TurismoRepository and publishes them as one AdminUiState through a StateFlow. Each repository
 * call runs in its own viewModelScope coroutine. Each result is merged into the state with update
 * and copy, so loads that run at the same time keep each other's fields. Businesses and users are
 * held twice: as the raw server list and as a filtered list, which is rebuilt whenever the filter,
 * the search text or an item changes. After a successful change, most methods patch the local
 * lists instead of fetching again; assigning a provider reloads both lists instead.
 */
package cl.turismo.santabarbara.presentation.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.data.remote.AdminUserItemDto
import cl.turismo.santabarbara.domain.model.Business
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Hilt builds this ViewModel and injects the repository; the screen only collects uiState and
 * calls the public methods.
 */
@HiltViewModel
class AdminViewModel @Inject constructor(
    private val repository: TurismoRepository
) : ViewModel() {

    /**
     * The single source of mutable state. Every write goes through update, which re-runs the copy
     * lambda if another coroutine changed the value in between, so no field set by a parallel load
     * is lost.
     */
    private val _uiState = MutableStateFlow(AdminUiState())
    /**
     * Read-only view of the same flow for the UI, so callers cannot replace the state directly.
     */
    val uiState: StateFlow<AdminUiState> = _uiState.asStateFlow()

    /**
     * Loading starts as soon as the ViewModel is created, before any tab is selected.
     */
    init {
        loadInitialData()
    }

    /**
     * The active tab is stored first. Each branch then decides whether the data behind that tab
     * must be fetched.
     */
    fun selectTab(tab: AdminTab) {
        _uiState.update { it.copy(activeTab = tab) }
        when (tab) {
            AdminTab.BUSINESSES -> {
                // Emptiness is the only "not loaded" signal. A tab whose server list really is
                // empty fetches again every time it is selected.
                if (_uiState.value.rawBusinesses.isEmpty()) {
                    loadBusinesses()
                }
            }
            AdminTab.REVIEWS -> {
                // Reviews are fetched on every selection, unlike the other tabs, using the filter
                // that the last successful loadReviews stored.
                loadReviews(_uiState.value.reviewFilter)
            }
            AdminTab.USERS -> {
                if (_uiState.value.rawUsers.isEmpty()) {
                    loadUsers()
                }
            }
            AdminTab.POSTS -> {
                if (_uiState.value.posts.isEmpty()) {
                    loadPosts()
                }
            }
            AdminTab.METRICS -> {
                // metricsOverview stays null until the first success. After a failure, selecting
                // the tab again retries.
                if (_uiState.value.metricsOverview == null) {
                    loadMetrics()
                }
            }
        }
    }

    /**
     * Starts four independent coroutines whose completion order is not fixed. Reviews start on
     * "PENDIENTE". Posts and metrics are not loaded here; selectTab loads them the first time
     * their tab opens.
     */
    fun loadInitialData() {
        loadBusinesses()
        loadReviews("PENDIENTE")
        loadReviewCounts()
        loadUsers()
    }

    // --- COMERCIOS ---
    fun loadBusinesses() {
        viewModelScope.launch {
            // Clears any earlier error when the request starts, so only this load's failure, or a
            // later one, is shown.
            _uiState.update { it.copy(isLoadingBusinesses = true, errorMessage = null) }
            val result = repository.getAdminBusinesses()
            result.onSuccess { raws ->
                _uiState.update { state ->
                    val filtered = applyBusinessFilters(raws, state.businessFilter, state.businessSearchQuery)
                    state.copy(
                        isLoadingBusinesses = false,
                        rawBusinesses = raws,
                        filteredBusinesses = filtered
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoadingBusinesses = false, errorMessage = error.message) }
            }
        }
    }

    /**
     * Pure in-memory step: rebuilds the filtered list from rawBusinesses without a repository
     * call.
     */
    fun setBusinessFilter(filter: String) {
        _uiState.update { state ->
            state.copy(
                businessFilter = filter,
                filteredBusinesses = applyBusinessFilters(state.rawBusinesses, filter, state.businessSearchQuery)
            )
        }
    }

    fun setBusinessSearchQuery(query: String) {
        _uiState.update { state ->
            state.copy(
                businessSearchQuery = query,
                filteredBusinesses = applyBusinessFilters(state.rawBusinesses, state.businessFilter, query)
            )
        }
    }

    private fun applyBusinessFilters(
        raws: List<Business>,
        filter: String,
        query: String
    ): List<Business> {
        // A business is kept only if it passes both tests. Example: filter "APROBADO" with query
        // "cafe" keeps an approved business whose name, address or any category name contains
        // "Cafe", ignoring case.
        return raws.filter { business ->
            val matchesFilter = when (filter) {
                "PENDIENTE" -> business.status.equals("PENDIENTE", ignoreCase = true)
                "APROBADO" -> business.status.equals("APROBADO", ignoreCase = true)
                "RECHAZADO" -> business.status.equals("RECHAZADO", ignoreCase = true)
                "SUSPENDIDO" -> business.status.equals("SUSPENDIDO", ignoreCase = true)
                else -> true // "ALL"
            }
            // A blank query, including whitespace only, matches everything. Any filter string
            // other than the four statuses above also lets every status through.
            val matchesQuery = if (query.isBlank()) true else {
                // A null address never matches, because the safe call yields null and null == true
                // is false.
                business.name.contains(query, ignoreCase = true) ||
                        business.address?.contains(query, ignoreCase = true) == true ||
                        business.categories.any { it.name.contains(query, ignoreCase = true) }
            }
            matchesFilter && matchesQuery
        }
    }

    /**
     * On success the change is applied locally rather than reloaded, so the server list is not
     * fetched again.
     */
    fun updateBusinessStatus(businessId: String, newStatus: String) {
        viewModelScope.launch {
            val result = repository.updateBusinessStatus(businessId, newStatus)
            result.onSuccess {
                _uiState.update { state ->
                    val updatedRaw = state.rawBusinesses.map { b ->
                        if (b.id == businessId) b.copy(status = newStatus) else b
                    }
                    // The filtered list is rebuilt from the patched raw list. Example: under
                    // filter "PENDIENTE", approving a business keeps it in rawBusinesses but drops
                    // it from filteredBusinesses.
                    state.copy(
                        successMessage = "Comercio actualizado a $newStatus con éxito",
                        rawBusinesses = updatedRaw,
                        filteredBusinesses = applyBusinessFilters(updatedRaw, state.businessFilter, state.businessSearchQuery)
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "No se pudo actualizar el estado") }
            }
        }
    }

    fun toggleBusinessVerification(businessId: String, currentVerified: Boolean) {
        viewModelScope.launch {
            // The new value is the negation of the caller's argument, not of the stored flag. A
            // stale currentVerified therefore sends the same value again.
            val newVal = !currentVerified
            val result = repository.updateBusinessVerification(businessId, newVal)
            result.onSuccess {
                _uiState.update { state ->
                    val updatedRaw = state.rawBusinesses.map { b ->
                        if (b.id == businessId) b.copy(isVerified = newVal) else b
                    }
                    state.copy(
                        successMessage = if (newVal) "Comercio verificado oficialmente" else "Verificación retirada",
                        rawBusinesses = updatedRaw,
                        filteredBusinesses = applyBusinessFilters(updatedRaw, state.businessFilter, state.businessSearchQuery)
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "Error al actualizar verificación") }
            }
        }
    }

    fun toggleBusinessMustSee(businessId: String, currentMustSee: Boolean) {
        viewModelScope.launch {
            // Same negation rule as verification: the flag sent is derived from the argument
            // passed in.
            val newVal = !currentMustSee
            val result = repository.updateBusinessMustSee(businessId, newVal)
            result.onSuccess {
                _uiState.update { state ->
                    val updatedRaw = state.rawBusinesses.map { b ->
                        if (b.id == businessId) b.copy(isMustSee = newVal) else b
                    }
                    state.copy(
                        successMessage = if (newVal) "Comercio marcado como Imperdible" else "Comercio desmarcado de Imperdibles",
                        rawBusinesses = updatedRaw,
                        filteredBusinesses = applyBusinessFilters(updatedRaw, state.businessFilter, state.businessSearchQuery)
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "Error al actualizar imperdible") }
            }
        }
    }

    fun assignBusinessProvider(businessId: String, userId: String) {
        viewModelScope.launch {
            val result = repository.assignBusinessProvider(businessId, userId)
            result.onSuccess {
                // Recargar la lista completa para reflejar la relación asignada de manera fidedigna
                loadBusinesses()
                loadUsers()
                _uiState.update { it.copy(successMessage = "Prestador asignado exitosamente al comercio") }
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "Error al asignar prestador") }
            }
        }
    }

    // --- OPINIONES ---
    fun loadReviews(status: String? = null) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingReviews = true, errorMessage = null) }
            // "ALL" is sent as null, meaning no status filter. A null status also sends null but
            // is stored as "ALL", so loadReviews() and loadReviews("ALL") behave the same.
            val filterVal = if (status == "ALL") null else status
            val result = repository.getAdminReviews(filterVal)
            result.onSuccess { items ->
                _uiState.update { it.copy(isLoadingReviews = false, reviews = items, reviewFilter = status ?: "ALL") }
                // Counts are refreshed after every successful list load. At startup they are
                // therefore fetched by loadInitialData and again here.
                loadReviewCounts() // actualizar contadores
            }.onFailure { error ->
                _uiState.update { it.copy(isLoadingReviews = false, errorMessage = error.message) }
            }
        }
    }

    fun loadReviewCounts() {
        viewModelScope.launch {
            val result = repository.getAdminReviewCounts()
            // A failure is ignored: no error message is set and the previous counts stay.
            result.onSuccess { counts ->
                _uiState.update { it.copy(reviewCounts = counts) }
            }
        }
    }

    fun updateReviewStatus(reviewId: String, newStatus: String) {
        viewModelScope.launch {
            val result = repository.updateReviewStatus(reviewId, newStatus)
            result.onSuccess {
                // Under a specific status filter the review is removed, since its new status no
                // longer matches that filter.
                _uiState.update { state ->
                    // Under the all-statuses filter the review stays listed with its new status.
                    val filteredReviews = if (state.reviewFilter == "ALL") state.reviews.map { if (it.id == reviewId) it.copy(status = newStatus) else it }
                        else state.reviews.filter { it.id != reviewId }
                    // Any status other than "APROBADO" produces the rejection message.
                    state.copy(
                        successMessage = if (newStatus == "APROBADO") "Opinión aprobada y publicada" else "Opinión rechazada",
                        reviews = filteredReviews
                    )
                }
                // Counts are refetched rather than adjusted locally, so they reflect the server
                // after the change.
                loadReviewCounts()
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "Error al actualizar opinión") }
            }
        }
    }

    fun deleteReview(reviewId: String) {
        viewModelScope.launch {
            val result = repository.deleteAdminReview(reviewId)
            result.onSuccess {
                // The review is removed from the list whatever the current filter is, including
                // "ALL".
                _uiState.update { state ->
                    val filteredReviews = state.reviews.filter { it.id != reviewId }
                    state.copy(
                        successMessage = "Opinión eliminada definitivamente",
                        reviews = filteredReviews
                    )
                }
                // Refetching the counts keeps the per-status totals in line with the deleted
                // review.
                loadReviewCounts()
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "Error al eliminar opinión") }
            }
        }
    }

    // --- USUARIOS ---
    fun loadUsers() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingUsers = true, errorMessage = null) }
            val result = repository.getAdminUsers()
            result.onSuccess { raws ->
                _uiState.update { state ->
                    val filtered = applyUserFilters(raws, state.userRoleFilter, state.userSearchQuery)
                    state.copy(
                        isLoadingUsers = false,
                        rawUsers = raws,
                        filteredUsers = filtered
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoadingUsers = false, errorMessage = error.message) }
            }
        }
    }

    /**
     * Rebuilds filteredUsers from rawUsers in memory; no repository call.
     */
    fun setUserRoleFilter(role: String) {
        _uiState.update { state ->
            state.copy(
                userRoleFilter = role,
                filteredUsers = applyUserFilters(state.rawUsers, role, state.userSearchQuery)
            )
        }
    }

    fun setUserSearchQuery(query: String) {
        _uiState.update { state ->
            state.copy(
                userSearchQuery = query,
                filteredUsers = applyUserFilters(state.rawUsers, state.userRoleFilter, query)
            )
        }
    }

    private fun applyUserFilters(
        raws: List<AdminUserItemDto>,
        role: String,
        query: String
    ): List<AdminUserItemDto> {
        // Role "ALL" passes every user. Any other value must equal the user's role, ignoring case.
        // Example: "admin" matches a user whose role is "ADMIN".
        return raws.filter { user ->
            val matchesRole = if (role == "ALL") true else {
                user.role.equals(role, ignoreCase = true)
            }
            val matchesQuery = if (query.isBlank()) true else {
                // The query is searched in email, fullName and phone. A null fullName or phone
                // simply does not match.
                user.email.contains(query, ignoreCase = true) ||
                        user.fullName?.contains(query, ignoreCase = true) == true ||
                        user.phone?.contains(query, ignoreCase = true) == true
            }
            matchesRole && matchesQuery
        }
    }

    /**
     * Patches the user's role locally after the repository confirms. Under a role filter, the user
     * leaves filteredUsers once the new role no longer matches.
     */
    fun updateUserRole(userId: String, newRole: String) {
        viewModelScope.launch {
            val result = repository.updateAdminUserRole(userId, newRole)
            result.onSuccess {
                _uiState.update { state ->
                    val updatedRaw = state.rawUsers.map { u ->
                        if (u.id == userId) u.copy(role = newRole) else u
                    }
                    state.copy(
                        successMessage = "Rol de usuario actualizado a $newRole con éxito",
                        rawUsers = updatedRaw,
                        filteredUsers = applyUserFilters(updatedRaw, state.userRoleFilter, state.userSearchQuery)
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "Error al actualizar rol") }
            }
        }
    }

    /**
     * The isActive argument is both sent and stored; there is no toggle here, so the caller passes
     * the target value.
     */
    fun updateUserStatus(userId: String, isActive: Boolean) {
        viewModelScope.launch {
            val result = repository.updateAdminUserStatus(userId, isActive)
            result.onSuccess {
                _uiState.update { state ->
                    val updatedRaw = state.rawUsers.map { u ->
                        if (u.id == userId) u.copy(isActive = isActive) else u
                    }
                    state.copy(
                        successMessage = if (isActive) "Usuario activado" else "Usuario suspendido",
                        rawUsers = updatedRaw,
                        filteredUsers = applyUserFilters(updatedRaw, state.userRoleFilter, state.userSearchQuery)
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "Error al actualizar estado del usuario") }
            }
        }
    }

    // --- AVISOS ---
    fun loadPosts() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingPosts = true, errorMessage = null) }
            val result = repository.getAdminPosts()
            result.onSuccess { items ->
                _uiState.update { it.copy(isLoadingPosts = false, posts = items) }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoadingPosts = false, errorMessage = error.message) }
            }
        }
    }

    fun updatePostStatus(postId: String, newStatus: String) {
        viewModelScope.launch {
            val result = repository.updateAdminPostStatus(postId, newStatus)
            result.onSuccess {
                // Posts have no filter, so a changed post stays in the list with its new status.
                _uiState.update { state ->
                    val updatedPosts = state.posts.map { p ->
                        if (p.id == postId) p.copy(status = newStatus) else p
                    }
                    state.copy(
                        successMessage = "Aviso actualizado a $newStatus",
                        posts = updatedPosts
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(errorMessage = error.message ?: "Error al actualizar aviso") }
            }
        }
    }

    // --- MÉTRICAS ---
    fun loadMetrics() {
        // Loads the metrics overview that selectTab requests only while it is still null.
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMetrics = true, errorMessage = null) }
            val result = repository.getAdminMetricsOverview()
            result.onSuccess { overview ->
                _uiState.update { it.copy(isLoadingMetrics = false, metricsOverview = overview) }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoadingMetrics = false, errorMessage = error.message) }
            }
        }
    }

    /**
     * Resets both messages together. Until this runs, a successMessage stays in state; new loads
     * only clear errorMessage.
     */
    fun clearMessages() {
        _uiState.update { it.copy(errorMessage = null, successMessage = null) }
    }
}
