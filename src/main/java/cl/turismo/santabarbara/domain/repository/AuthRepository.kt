/*
 * Defines the authentication contract: flows report the current user, login state and biometric
 * settings, while suspending calls log in, register, sign in with a Google ID token, toggle
 * biometrics and restore a biometric session, returning Result.
 */
package cl.turismo.santabarbara.domain.repository

import cl.turismo.santabarbara.domain.model.User
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    val currentUser: Flow<User?>
    val isUserLoggedIn: Flow<Boolean>
    val isBiometricEnabled: Flow<Boolean>
    val biometricSavedEmail: Flow<String>

    /**
     * Obtiene el token de acceso actual.
     */
    suspend fun getAccessToken(): String?

    suspend fun login(email: String, password: String): Result<User>
    suspend fun register(email: String, password: String, role: String, preferredCity: String = "Santa Bárbara"): Result<User>
    suspend fun loginWithGoogle(idToken: String, role: String = "turista"): Result<User>
    suspend fun setBiometricEnabled(enabled: Boolean, email: String? = null)
    suspend fun restoreBiometricSession(): Result<User>
    suspend fun logout()
}
