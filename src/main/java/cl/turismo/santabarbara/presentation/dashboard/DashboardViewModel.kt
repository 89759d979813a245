/*
 * Holds the dashboard screen state in one StateFlow and drives it from the auth and tourism
 * repositories. On creation it starts collectors on four auth flows and fetches public posts. A
 * user whose role is not "turista" triggers loading of their business, which fills the editable
 * profile fields. Form handlers only copy input into state, while saveProfile and createPost send
 * a snapshot of those fields, set a busy flag and report through successMessage or errorMessage.
 * Login, Google login, registration and biometric restore follow the same loading-then-result
 * pattern.
 */
package cl.turismo.santabarbara.presentation.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.turismo.santabarbara.domain.repository.AuthRepository
import cl.turismo.santabarbara.domain.repository.TurismoRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val turismoRepository: TurismoRepository
) : ViewModel() {

    /**
     * Every change goes through update, which applies its lambda to the latest value, so
     * coroutines that finish in any order don't overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    /**
     * Both calls only launch coroutines, so construction returns at once and posts load in
     * parallel with the auth collectors.
     */
    init {
        observeAuth()
        loadPosts()
    }

    private fun observeAuth() {
        viewModelScope.launch {
            // Each of the four collectors runs until viewModelScope is cancelled and writes only
            // its own field.
            authRepository.isUserLoggedIn.collect { isLogged ->
                _uiState.update { it.copy(isAuthenticated = isLogged) }
            }
        }
        viewModelScope.launch {
            authRepository.currentUser.collect { user ->
                _uiState.update { it.copy(user = user) }
                // The role is lowercased before comparing, so "Turista" or "TURISTA" also skip the
                // business load. Every emission of a non-tourist user starts another load.
                if (user != null && user.role.lowercase() != "turista") {
                    loadMyBusiness()
                }
            }
        }
        // Observar la preferencia biométrica y el correo guardado
        viewModelScope.launch {
            authRepository.isBiometricEnabled.collect { enabled ->
                _uiState.update { it.copy(isBiometricEnabled = enabled) }
            }
        }
        viewModelScope.launch {
            authRepository.biometricSavedEmail.collect { email ->
                _uiState.update { it.copy(biometricSavedEmail = email) }
            }
        }
    }

    /**
     * Clearing both messages here keeps feedback from one tab from showing on the next.
     */
    fun selectTab(tab: DashboardTab) {
        _uiState.update { it.copy(activeTab = tab, errorMessage = null, successMessage = null) }
    }

    fun loadMyBusiness() {
        // With no user in state the role is null, and null is not "turista", so the fetch still
        // runs; only an explicit tourist role returns early.
        val role = _uiState.value.user?.role?.lowercase()
        if (role == "turista") {
            _uiState.update { it.copy(isLoading = false, errorMessage = null) }
            return
        }

        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            // A successful result may carry a null business; the profile fields then reset to
            // empty strings rather than keeping earlier edits.
            turismoRepository.getMyBusiness().onSuccess { business ->
                _uiState.update { state ->
                    state.copy(
                        business = business,
                        isLoading = false,
                        profileName = business?.name ?: "",
                        profileDescription = business?.description ?: "",
                        profilePhone = business?.phone ?: "",
                        profileWhatsapp = business?.whatsapp ?: "",
                        profileWebsite = business?.website ?: "",
                        profileInstagram = business?.instagram ?: ""
                    )
                }
            }.onFailure { error ->
                _uiState.update { it.copy(isLoading = false, errorMessage = error.message) }
            }
        }
    }

    /**
     * Failures are ignored: posts keep their previous value, and no loading flag or error is set.
     */
    fun loadPosts() {
        viewModelScope.launch {
            turismoRepository.getPublicPosts().onSuccess { posts ->
                _uiState.update { it.copy(posts = posts) }
            }
        }
    }

    /**
     * These setters only store raw input; nothing is validated until saveProfile sends it.
     */
    fun onProfileNameChange(v: String) {
        _uiState.update { it.copy(profileName = v) }
    }

    fun onProfileDescChange(v: String) {
        _uiState.update { it.copy(profileDescription = v) }
    }

    fun onProfilePhoneChange(v: String) {
        _uiState.update { it.copy(profilePhone = v) }
    }

    fun onProfileWhatsappChange(v: String) {
        _uiState.update { it.copy(profileWhatsapp = v) }
    }

    fun onProfileWebsiteChange(v: String) {
        _uiState.update { it.copy(profileWebsite = v) }
    }

    fun onProfileInstagramChange(v: String) {
        _uiState.update { it.copy(profileInstagram = v) }
    }

    fun saveProfile() {
        viewModelScope.launch {
            // The snapshot is read before the busy flag is set, so edits typed while the request
            // runs are not sent but stay in the fields.
            val state = _uiState.value
            _uiState.update { it.copy(isSavingProfile = true, errorMessage = null, successMessage = null) }
            // On success only business is replaced; the profile fields keep what the user typed
            // rather than being refilled from the returned business.
            turismoRepository.updateMyBusiness(
                name = state.profileName,
                description = state.profileDescription,
                phone = state.profilePhone,
                whatsapp = state.profileWhatsapp,
                website = state.profileWebsite,
                instagram = state.profileInstagram
            ).onSuccess { updatedBusiness ->
                _uiState.update { it.copy(
                    isSavingProfile = false,
                    business = updatedBusiness,
                    successMessage = "¡Ficha comercial actualizada exitosamente!"
                ) }
            }.onFailure { error ->
                _uiState.update { it.copy(
                    isSavingProfile = false,
                    errorMessage = error.message ?: "No se pudo actualizar la ficha."
                ) }
            }
        }
    }

    fun onNewPostTitleChange(v: String) {
        _uiState.update { it.copy(newPostTitle = v) }
    }

    fun onNewPostContentChange(v: String) {
        _uiState.update { it.copy(newPostContent = v) }
    }

    fun onNewPostTypeChange(v: String) {
        _uiState.update { it.copy(newPostType = v) }
    }

    fun onNewPostImageUrlChange(v: String) {
        _uiState.update { it.copy(newPostImageUrl = v) }
    }

    fun createPost() {
        viewModelScope.launch {
            val state = _uiState.value
            // Only title and content are required; a blank type or image URL is sent as it stands
            // or as null.
            if (state.newPostTitle.isBlank() || state.newPostContent.isBlank()) {
                _uiState.update { it.copy(errorMessage = "Por favor ingresa un título y descripción.") }
                return@launch
            }
            // isCreatingPost stays true until one of the two result branches below clears it.
            _uiState.update { it.copy(isCreatingPost = true, errorMessage = null, successMessage = null) }
            // The image URL is trimmed, and a result that is blank becomes null, e.g. "  " is sent
            // as null and " a.jpg " as "a.jpg".
            turismoRepository.createPost(
                title = state.newPostTitle,
                content = state.newPostContent,
                type = state.newPostType,
                imageUrl = state.newPostImageUrl.trim().takeIf { it.isNotBlank() },
                startDate = null,
                endDate = null
            ).onSuccess {
                // newPostType is not reset, so the next post keeps the type last chosen.
                _uiState.update { it.copy(
                    isCreatingPost = false,
                    newPostTitle = "",
                    newPostContent = "",
                    newPostImageUrl = "",
                    successMessage = "¡Aviso publicado con éxito!"
                ) }
                // Reloads the public list so the new post appears; it runs in its own coroutine
                // after the form fields are already cleared.
                loadPosts()
            }.onFailure { error ->
                _uiState.update { it.copy(
                    isCreatingPost = false,
                    errorMessage = error.message ?: "Error al publicar aviso."
                ) }
            }
        }
    }

    fun login(email: String, pass: String) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            authRepository.login(email, pass).onSuccess {
                // The user is written straight into state, and the currentUser collector may also
                // write it when that flow emits.
                _uiState.update { state -> state.copy(isLoading = false, user = it) }
                if (it.role.lowercase() != "turista") {
                    loadMyBusiness()
                }
            }.onFailure {
                _uiState.update { state -> state.copy(isLoading = false, errorMessage = it.message ?: "Error al iniciar sesión.") }
            }
        }
    }

    /**
     * A null role is sent to the repository as "turista".
     */
    fun loginWithGoogle(idToken: String, role: String? = null) {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            authRepository.loginWithGoogle(idToken = idToken, role = role ?: "turista").onSuccess {
                _uiState.update { state -> state.copy(isLoading = false, successMessage = "¡Bienvenido! Sesión iniciada con Google.", user = it) }
                if (it.role.lowercase() != "turista") {
                    loadMyBusiness()
                }
            }.onFailure {
                _uiState.update { state -> state.copy(isLoading = false, errorMessage = it.message ?: "Error al autenticar con Google.") }
            }
        }
    }

    fun register(email: String, pass: String, role: String, preferredCity: String = "Santa Bárbara") {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            authRepository.register(email, pass, role, preferredCity).onSuccess {
                // The success message uses preferredCity, so with the default it reads "Turismo
                // Santa Bárbara".
                _uiState.update { state -> state.copy(isLoading = false, successMessage = "¡Cuenta creada con éxito! Bienvenido a Turismo $preferredCity.", user = it) }
                if (it.role.lowercase() != "turista") {
                    loadMyBusiness()
                }
            }.onFailure {
                _uiState.update { state -> state.copy(isLoading = false, errorMessage = it.message ?: "Error al registrar la cuenta. Verifica que el correo no esté en uso.") }
            }
        }
    }

    fun setBiometricEnabled(enabled: Boolean) {
        viewModelScope.launch {
            val user = _uiState.value.user
            // Uses the signed-in user's email, else the stored one. If both are null, null is
            // passed on.
            val email = user?.email ?: _uiState.value.biometricSavedEmail
            authRepository.setBiometricEnabled(enabled, email)
            // State is updated after the repository call without checking any result from it.
            _uiState.update { it.copy(
                isBiometricEnabled = enabled,
                successMessage = if (enabled) "Acceso biométrico activado con éxito." else "Acceso biométrico desactivado."
            ) }
        }
    }

    /**
     * The restore result is not copied into user; the user field depends on the currentUser
     * collector.
     */
    fun onBiometricAuthSuccess() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }
            authRepository.restoreBiometricSession().onSuccess {
                _uiState.update { state -> state.copy(isLoading = false, successMessage = "¡Bienvenido! Sesión iniciada con datos biométricos.") }
                // Called for every role. The role check inside reads state when it runs, and if no
                // user is there yet the role is null and the fetch proceeds.
                loadMyBusiness()
            }.onFailure {
                _uiState.update { state -> state.copy(isLoading = false, errorMessage = it.message ?: "No se pudo restaurar la sesión biométrica.") }
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // The state reset waits until the repository logout returns.
            authRepository.logout()
            // Replaces all state, including form fields, but keeps the biometric values, which
            // logout leaves stored. The observeAuth collectors keep running and can refill their
            // fields on later emissions.
            _uiState.update { DashboardUiState(isBiometricEnabled = it.isBiometricEnabled, biometricSavedEmail = it.biometricSavedEmail) }
        }
    }

    /**
     * Clears both messages so the next action's result is shown on its own.
     */
    fun clearFeedback() {
        _uiState.update { it.copy(errorMessage = null, successMessage = null) }
    }
}
