/*
 * Authenticates users against the remote API and keeps the resulting session in a local token
 * store. Email login, Google login and registration each send a request DTO, copy the nested user
 * from the response into a User, save the access token, refresh token and user together, and wrap
 * the outcome in a Result. HTTP failures and thrown exceptions become failed Results instead of
 * propagating. Login state, biometric settings and the current user are flows read straight from
 * the store, so they follow every save, biometric update or clear.
 */
package cl.turismo.santabarbara.data.repository

import cl.turismo.santabarbara.data.local.TokenDataStore
import cl.turismo.santabarbara.data.remote.GoogleLoginRequestDto
import cl.turismo.santabarbara.data.remote.LoginRequestDto
import cl.turismo.santabarbara.data.remote.RegisterRequestDto
import cl.turismo.santabarbara.data.remote.TurismoApiService
import cl.turismo.santabarbara.domain.model.User
import cl.turismo.santabarbara.domain.repository.AuthRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * One instance per injection scope, so every caller observes the same store-backed flows.
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val apiService: TurismoApiService,
    private val tokenDataStore: TokenDataStore
) : AuthRepository {

    override val currentUser: Flow<User?> = tokenDataStore.currentUser
    
    /**
     * Being logged in depends only on whether an access token is stored, even if no user is saved
     * alongside it.
     */
    override val isUserLoggedIn: Flow<Boolean> = tokenDataStore.accessToken.map { it != null }
    override val isBiometricEnabled: Flow<Boolean> = tokenDataStore.isBiometricEnabled
    override val biometricSavedEmail: Flow<String> = tokenDataStore.biometricSavedEmail

    override suspend fun setBiometricEnabled(enabled: Boolean, email: String?) {
        tokenDataStore.setBiometricEnabled(enabled, email)
    }

    /**
     * Succeeds without any network call when a stored session exists; the token is not checked for
     * expiry here.
     */
    override suspend fun restoreBiometricSession(): Result<User> {
        // Recuperamos el usuario y token guardados.
        val user = tokenDataStore.currentUser.first()
        val token = tokenDataStore.accessToken.first()
        // Both values are required, so a stored token with no saved user still falls through to
        // the else branch.
        return if (user != null && token != null) {
            Result.success(user)
        } else {
            // Sin sesión completa, solo se restaura la cuenta de prestador guardada, con la
            // contraseña del ajuste turismo.provider.password (no va escrita en la app).
            val savedEmail = tokenDataStore.biometricSavedEmail.first()
            val providerPassword = System.getProperty("turismo.provider.password")
            if (savedEmail == "provider@demo.example" && providerPassword != null) {
                // Auto-login con la cuenta de prestador
                login(savedEmail, providerPassword)
            } else {
                // This is reached with no saved session and no matching fallback account, so the
                // caller gets a failure and no request is made.
                Result.failure(Exception("No se encontró una sesión previa para inicio biométrico."))
            }
        }
    }

    override suspend fun login(email: String, password: String): Result<User> {
        return try {
            val response = apiService.login(LoginRequestDto(email, password))
            // A successful status with an empty body is treated the same as a rejected login and
            // gets the same generic message.
            if (response.isSuccessful && response.body() != null) {
                val authData = response.body()!!
                val user = User(
                    authData.user.id,
                    authData.user.email,
                    authData.user.role,
                    authData.user.fullName,
                    authData.user.avatarUrl,
                    authData.user.preferredCity
                )
                tokenDataStore.saveAuthData(
                    authData.accessToken,
                    authData.refreshToken,
                    user
                )
                // Si la biometría ya estaba activa, actualizamos el email guardado
                val wasEnabled = isBiometricEnabled.first()
                // Login never turns biometrics on by itself. For example, if biometrics are on for
                // a@x and b@x logs in, the saved email becomes b@x.
                if (wasEnabled) {
                    setBiometricEnabled(true, user.email)
                }
                Result.success(user)
            } else {
                Result.failure(Exception("Credenciales incorrectas"))
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by the store writes. In that case tokens may
            // already be saved while a failure is returned.
            Result.failure(e)
        }
    }

    /**
     * Unlike email login, this path leaves the biometric saved email unchanged.
     */
    override suspend fun loginWithGoogle(idToken: String, role: String): Result<User> {
        return try {
            val response = apiService.googleLogin(GoogleLoginRequestDto(idToken, role))
            if (response.isSuccessful && response.body() != null) {
                val authData = response.body()!!
                val user = User(
                    authData.user.id,
                    authData.user.email,
                    authData.user.role,
                    authData.user.fullName,
                    authData.user.avatarUrl,
                    authData.user.preferredCity
                )
                tokenDataStore.saveAuthData(
                    authData.accessToken,
                    authData.refreshToken,
                    user
                )
                Result.success(user)
            } else {
                // The server's error text becomes the exception message, and the fixed message is
                // used only when there is no error body.
                val errorBody = response.errorBody()?.string() ?: "Error al autenticar con Google"
                Result.failure(Exception(errorBody))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A successful registration stores tokens immediately, so the new user is logged in without
     * calling login.
     */
    override suspend fun register(email: String, password: String, role: String, preferredCity: String): Result<User> {
        return try {
            val response = apiService.register(RegisterRequestDto(email, password, role, preferredCity))
            if (response.isSuccessful && response.body() != null) {
                val authData = response.body()!!
                val user = User(
                    authData.user.id,
                    authData.user.email,
                    authData.user.role,
                    authData.user.fullName,
                    authData.user.avatarUrl,
                    authData.user.preferredCity
                )
                tokenDataStore.saveAuthData(
                    authData.accessToken,
                    authData.refreshToken,
                    user
                )
                Result.success(user)
            } else {
                Result.failure(Exception("Error en el registro"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun logout() {
        // What the flows emit afterwards depends on what clear removes from the store.
        tokenDataStore.clear()
    }

    /**
     * Reads the current value once and returns null when no token is stored.
     */
    override suspend fun getAccessToken(): String? = tokenDataStore.accessToken.first()
}
